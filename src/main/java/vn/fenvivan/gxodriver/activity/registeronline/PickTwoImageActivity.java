/*
 * Lets the user supply a front and a back image for one document type, shows them, and uploads
 * both through UploadImagePresenter, then returns the resulting URLs and upload flags to the
 * caller. createIntent packs the extras that onCreate reads back. When a type is given, onCreate
 * may preload images from existing URLs. Taps on either side start a crop pick, which stores the
 * chosen Uri in that image view's tag and sets that side's flag. Save sends both tagged Uris to
 * the presenter, whose success, failure or connection callbacks below end the flow.
 */
package vn.fenvivan.gxodriver.activity.registeronline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import vn.fenvivan.general.base.BaseCropImageActivity;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.apis.registeronline.UploadImageType;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.mvp.presenter.registeronline.UploadImagePresenter;
import vn.fenvivan.gxodriver.mvp.view.UploadImageView;

public class PickTwoImageActivity extends BaseCropImageActivity implements View.OnClickListener, UploadImageView {

    /**
     * Each placeholder is shown until its side has an image; it and the matching image view share
     * one click case, so whichever is visible starts a pick.
     */
    private ImageView imgMatTruocPlaceHolder;
    private ImageView imgMatSauPlaceHolder;

    private TextView tvMatTruoc;
    private TextView tvMatSau;

    private ImageView imgMatTruoc;
    private ImageView imgMatSau;
    private View viewSave;
    private ProgressBar pbMatTruoc;
    private ProgressBar pbMatSau;

    /**
     * A side counts as chosen once an image is preloaded from a URL or returned by a pick; save
     * and a confirmation-free back both need the two flags true together.
     */
    private boolean isMatTruocChanged;
    private boolean isMatSauChanged;
    private UploadImagePresenter uploadImagePresenter;
    private String uploadType;
    private String phoneNumber;
    private String registrationToken;
    /**
     * Of these four flags, onCreate can set only the one matching uploadType, and upload success
     * sets the one named by the presenter; all four are sent back in the result intent.
     */
    private boolean isCMNDUploaded;
    private boolean isCaVetXeUploaded;
    private boolean isBienSoXeUploaded;
    private boolean isGPLaiXeUploaded;

    /**
     * The extra keys here must match the ones read in onCreate. A null or empty URL means that
     * side starts empty, and a null type skips preloading and the type-specific labels.
     */
    public static Intent createIntent(Context context, String pickImageTitle, String uploadImageType, String loginPhoneNumber, String registrationToken, String frontImageUrl, String backImageUrl) {
        Intent intent = new Intent(context, PickTwoImageActivity.class);
        intent.putExtra("PICK_IMAGE_TITLE", pickImageTitle);
        intent.putExtra("UPLOAD_IMAGE_TYPE", uploadImageType);
        intent.putExtra("LOGIN_PHONE_NUMBER", loginPhoneNumber);
        intent.putExtra("REGISTRATION_TOKEN", registrationToken);
        intent.putExtra("FRONT_IMAGE_URL", frontImageUrl);
        intent.putExtra("BACK_IMAGE_URL", backImageUrl);
        return intent;
    }


    @Override
    protected void initView() {
        // The layout is set before super.initView() and before the lookups below, since
        // findViewById returns null until a content view exists.
        setContentView(R.layout.activity_pick_two_image);

        super.initView();

        imgMatTruoc = findViewById(R.id.imgMatTruoc);
        imgMatTruocPlaceHolder = findViewById(R.id.imgMatTruocPlaceHolder);
        tvMatTruoc = findViewById(R.id.tvMatTruoc);
        imgMatSau = findViewById(R.id.imgMatSau);
        imgMatSauPlaceHolder = findViewById(R.id.imgMatSauPlaceHolder);
        tvMatSau = findViewById(R.id.tvMatSau);
        viewSave = findViewById(R.id.viewSave);
        pbMatTruoc = findViewById(R.id.pbMatTruoc);
        pbMatSau = findViewById(R.id.pbMatSau);

        //hide image view
        imgMatTruoc.setVisibility(View.GONE);
        imgMatSau.setVisibility(View.GONE);

        //progress bar set to gone
        pbMatTruoc.setVisibility(View.GONE);
        pbMatSau.setVisibility(View.GONE);

        //Disable save view and set alpha to 0.3
        viewSave.setEnabled(false);
        viewSave.setAlpha(0.3f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is assigned before super.onCreate(), so it is already set for anything that runs
        // during base creation.
        context = this;
        super.onCreate(savedInstanceState);
        String pickImageTitle = getIntent().getStringExtra("PICK_IMAGE_TITLE");
        uploadType = getIntent().getStringExtra("UPLOAD_IMAGE_TYPE");
        phoneNumber = getIntent().getStringExtra("LOGIN_PHONE_NUMBER");
        registrationToken = getIntent().getStringExtra("REGISTRATION_TOKEN");

        if (pickImageTitle != null) {
            // toolbar is a base-class field, used here after super.onCreate() has run.
            toolbar.setTitle(pickImageTitle);
        }

        if (uploadType != null) {
            String frontImageUrl = getIntent().getStringExtra("FRONT_IMAGE_URL");
            String backImageUrl = getIntent().getStringExtra("BACK_IMAGE_URL");
            // An empty URL is treated the same as a missing one: that side keeps its placeholder.
            if (frontImageUrl != null && !frontImageUrl.isEmpty()) {
                //update image place holder
                imgMatTruoc.setVisibility(View.VISIBLE);
                imgMatTruocPlaceHolder.setVisibility(View.GONE);

                //show progress bar
                pbMatTruoc.setVisibility(View.VISIBLE);

                // Picasso loads asynchronously, and the bar is hidden on both success and error so
                // it never keeps spinning; the flag below is set at once, not in the callback, so
                // a failed download still counts as chosen.
                Picasso.with(context).load(frontImageUrl).into(imgMatTruoc, new Callback() {
                    @Override
                    public void onSuccess() {
                        pbMatTruoc.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        pbMatTruoc.setVisibility(View.GONE);
                    }
                });
                isMatTruocChanged = true;
            }

            if (backImageUrl != null && !backImageUrl.isEmpty()) {
                //update image place holder
                imgMatSau.setVisibility(View.VISIBLE);
                imgMatSauPlaceHolder.setVisibility(View.GONE);

                //show progress bar
                pbMatSau.setVisibility(View.VISIBLE);
                Picasso.with(context).load(backImageUrl).into(imgMatSau,new Callback() {
                    @Override
                    public void onSuccess() {
                        pbMatSau.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        pbMatSau.setVisibility(View.GONE);
                    }
                });
                isMatSauChanged = true;
            }
            // A type whose two URLs were both given counts as uploaded already. For example,
            // TYPE_CMND with both URLs sets isCMNDUploaded; with only the front URL it stays
            // false. TYPE_NUMBER_PLATE also relabels the two sides.
            switch (uploadType) {
                case UploadImageType.TYPE_CMND:
                    if (isMatTruocChanged && isMatSauChanged) {
                        isCMNDUploaded = true;
                    }
                    break;
                case UploadImageType.TYPE_REGISTRATION_CERT:
                    if (isMatTruocChanged && isMatSauChanged) {
                        isCaVetXeUploaded = true;
                    }
                    break;
                case UploadImageType.TYPE_NUMBER_PLATE:
                    tvMatTruoc.setText(getString(R.string.up_bien_so_xe));
                    tvMatSau.setText(getString(R.string.up_hinh_chiec_xe));
                    if (isMatTruocChanged && isMatSauChanged) {
                        isBienSoXeUploaded = true;
                    }
                    break;
                case UploadImageType.TYPE_RIDER_LICENSE:
                    if (isMatTruocChanged && isMatSauChanged) {
                        isGPLaiXeUploaded = true;
                    }
                    break;

            }
        }

        // Back finishes at once when both sides are chosen; otherwise a dialog asks first, and its
        // negative button keeps the screen open. No result is set on this path, so the caller gets
        // the default RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMatTruocChanged && isMatSauChanged) {
                    finish();
                } else {
                    GOAlertDialog.show(context, getString(R.string.title_notice),
                            getString(R.string.msg_cancel_pick_image),
                            getString(R.string.upcase_ok),
                            getString(R.string.upcase_cancel), new GOAlertDialog.OnAlertDialogShowing() {
                                @Override
                                public void onPositiveExecute() {
                                    finish();
                                }

                                @Override
                                public void onNegativeExecute() {
                                }
                            });
                }
            }
        });

        // Every image view, placeholder and the save view route to this activity's onClick.
        imgMatTruoc.setOnClickListener(this);
        imgMatTruocPlaceHolder.setOnClickListener(this);
        imgMatSau.setOnClickListener(this);
        imgMatSauPlaceHolder.setOnClickListener(this);
        viewSave.setOnClickListener(this);

        // The presenter reports back through the UploadImageView methods below.
        uploadImagePresenter = new UploadImagePresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgMatTruoc:
            case R.id.imgMatTruocPlaceHolder:
                setCropType(2);
                // Picked images are cropped by the base class and delivered to this listener,
                // through onImageResult on success or onFail otherwise.
                pickCropImage(new OnImageListener() {
                    @Override
                    public void onImageResult(Uri uri) {
                        // The Uri kept in the tag is what save uploads; the 640x480 resize below
                        // affects only what is displayed.
                        isMatTruocChanged = true;
                        imgMatTruoc.setTag(uri);

                        pbMatTruoc.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(uri).resize(640, 480).into(imgMatTruoc, new Callback() {
                            @Override
                            public void onSuccess() {
                                pbMatTruoc.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                pbMatTruoc.setVisibility(View.GONE);
                            }
                        });
                        imgMatTruoc.setVisibility(View.VISIBLE);
                        imgMatTruocPlaceHolder.setVisibility(View.GONE);
                        // Example: pick the back first and isMatTruocChanged is false, so save
                        // stays disabled; pick the front next and this check enables it.
                        if (isMatSauChanged) {
                            viewSave.setEnabled(true);
                            viewSave.setAlpha(1.0f);
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed or cancelled pick leaves this side as it was: chosen while an
                        // image is shown.
                        isMatTruocChanged = imgMatTruoc.getVisibility() == View.VISIBLE;
                    }
                });
                break;

            case R.id.imgMatSau:
            case R.id.imgMatSauPlaceHolder:
                setCropType(2);
                pickCropImage(new OnImageListener() {
                    @Override
                    public void onImageResult(Uri uri) {
                        // Mirrors the front side: flag, tag Uri for upload, display-only resize,
                        // then enable save if the front is already chosen.
                        isMatSauChanged = true;

                        imgMatSau.setTag(uri);
                        pbMatSau.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(uri).resize(640, 480).into(imgMatSau, new Callback() {
                            @Override
                            public void onSuccess() {
                                pbMatSau.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                pbMatSau.setVisibility(View.GONE);
                            }
                        });
                        imgMatSau.setVisibility(View.VISIBLE);
                        imgMatSauPlaceHolder.setVisibility(View.GONE);

                        if (isMatTruocChanged) {
                            viewSave.setEnabled(true);
                            viewSave.setAlpha(1.0f);
                        }
                    }

                    @Override
                    public void onFail() {
                        // Same rule as the front side: a failed or cancelled pick keeps the flag
                        // true only while an image is shown.
                        isMatSauChanged = imgMatSau.getVisibility() == View.VISIBLE;
                    }
                });
                break;

            case R.id.viewSave:
                // Both sides must be chosen before anything is uploaded; otherwise the user is
                // asked whether to leave.
                if (isMatTruocChanged && isMatSauChanged) {
                    // String.valueOf turns a null type into "null", so the switch does not throw
                    // as a switch on a null String would.
                    switch (String.valueOf(uploadType)) {
                        case UploadImageType.TYPE_CMND:
                            showLoading();
                            // The tags are read as Uri from the picks; showLoading here is paired
                            // with dismissLoading in each presenter callback.
                            uploadImagePresenter.uploadImage(UploadImageType.TYPE_CMND, (Uri) imgMatTruoc.getTag(), (Uri) imgMatSau.getTag(), registrationToken);
                            break;
                        case UploadImageType.TYPE_REGISTRATION_CERT:
                            showLoading();
                            uploadImagePresenter.uploadImage(UploadImageType.TYPE_REGISTRATION_CERT, (Uri) imgMatTruoc.getTag(), (Uri) imgMatSau.getTag(), registrationToken);
                            break;
                        case UploadImageType.TYPE_NUMBER_PLATE:
                            showLoading();
                            uploadImagePresenter.uploadImage(UploadImageType.TYPE_NUMBER_PLATE, (Uri) imgMatTruoc.getTag(), (Uri) imgMatSau.getTag(), registrationToken);
                            break;
                        case UploadImageType.TYPE_RIDER_LICENSE:
                            showLoading();
                            uploadImagePresenter.uploadImage(UploadImageType.TYPE_RIDER_LICENSE, (Uri) imgMatTruoc.getTag(), (Uri) imgMatSau.getTag(), registrationToken);
                            break;
                    }
                } else {
                    GOAlertDialog.show(context, getString(R.string.title_notice), getString(R.string.msg_cancel_pick_image), getString(R.string.upcase_ok), getString(R.string.upcase_no), new GOAlertDialog.OnAlertDialogShowing() {
                        @Override
                        public void onPositiveExecute() {
                            finish();
                        }

                        @Override
                        public void onNegativeExecute() {
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onUploadImageSuccess(String uploadType, String frontUrl, String backUrl) {
        // The loading shown on save is dismissed before any outcome is handled.
        dismissLoading();
        // The flag set here follows the type reported by the presenter, not the field uploadType.
        switch (uploadType) {
            case UploadImageType.TYPE_CMND:
                isCMNDUploaded = true;
                Toast.makeText(context, getString(R.string.msg_upload_cmnd_successful), Toast.LENGTH_SHORT).show();
                break;
            case UploadImageType.TYPE_REGISTRATION_CERT:
                isCaVetXeUploaded = true;
                Toast.makeText(context, getString(R.string.msg_upload_registration_cert_successful), Toast.LENGTH_SHORT).show();
                break;
            case UploadImageType.TYPE_RIDER_LICENSE:
                isGPLaiXeUploaded = true;
                Toast.makeText(context, getString(R.string.msg_upload_rider_license_successful), Toast.LENGTH_SHORT).show();
                break;
            case UploadImageType.TYPE_NUMBER_PLATE:
                isBienSoXeUploaded = true;
                Toast.makeText(context, getString(R.string.msg_upload_number_plate_successful), Toast.LENGTH_SHORT).show();
                break;
        }

        // The intent carries data back through setResult; the caller reads the returned URLs and
        // all four flags, whose other values stay as they were when this upload began.
        Intent resultData = new Intent(context, UploadImagesActivity.class);
        resultData.putExtra("FRONT_IMAGE_URL", frontUrl);
        resultData.putExtra("BACK_IMAGE_URL", backUrl);
        resultData.putExtra("IS_CMND_UPLOADED", isCMNDUploaded);
        resultData.putExtra("IS_CA_VET_XE_UPLOADED", isCaVetXeUploaded);
        resultData.putExtra("IS_BIEN_SO_XE_UPLOADED", isBienSoXeUploaded);
        resultData.putExtra("IS_GP_LAI_XE_UPLOADED", isGPLaiXeUploaded);

        // Result is set before finish() so the caller receives RESULT_OK with these extras.
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    @Override
    public void onUploadImageFail(String uploadType) {
        // On failure the screen stays open with its images and flags unchanged, so save can be
        // tapped again.
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.msg_upload_image_unsuccessful), getString(R.string.upcase_ok), null, null);
    }

    @Override
    public void onConnectionFail() {
        // A connection failure is handled like an upload failure: loading is dismissed, an error
        // is shown, and the screen stays open for another try.
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.dialog_connection_fail), getString(R.string.upcase_ok), null, null);
    }

}
