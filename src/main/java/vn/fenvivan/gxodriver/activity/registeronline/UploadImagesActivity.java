/*
 * Runs one step of an online registration: the user uploads an avatar and four two-sided
 * documents, and the screen moves on only when all five are done. The starting state comes from
 * the model passed in the launching intent, which fills in the stored URLs, the avatar flag and
 * the section checkboxes. The avatar is cropped here and uploaded through the presenter, whose
 * callbacks set isAvatarUploaded. Each document section opens PickTwoImageActivity for a result,
 * and onActivityResult updates that section's checkbox and remembered URLs. The Next button reads
 * only the avatar flag and the four checkboxes.
 */
package vn.fenvivan.gxodriver.activity.registeronline;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.fenvivan.general.base.BaseCropImageActivity;
import vn.fenvivan.general.base.BasePermissionActivity;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.apis.registeronline.UploadImageType;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.mvp.model.RegisterOnlineImagesModel;
import vn.fenvivan.gxodriver.mvp.presenter.registeronline.UploadImagePresenter;
import vn.fenvivan.gxodriver.mvp.view.UploadImageView;

public class UploadImagesActivity extends BaseCropImageActivity implements View.OnClickListener, UploadImageView {

    /**
     * The four request codes are distinct, so onActivityResult can tell which document section a
     * returned result belongs to; each is paired with one section in onClick.
     */
    public static final int CODE_CMND = 1111;

    public static final int CODE_CA_VET_XE = 1112;

    public static final int CODE_BIEN_SO_XE = 1113;

    public static final int CODE_GP_LAI_XE = 1114;

    private RegisterOnlineImagesModel imagesModel;

    private String phoneNumber, registrationToken;

    private CircleImageView imgAvatar;

    private TextView tvAvatar, tvCMND, tvCaVetXe, tvBienSoXe, tvGPLaiXe;

    private View viewCMND, viewCaVetXe, viewBienSoXe, viewGPLaiXe;

    private CheckBox chkCMND, chkCaVetXe, chkBienSoXe, chkGPLaiXe;

    private ImageButton btnNext;

    private UploadImagePresenter uploadImagePresenter;

    /**
     * Gates the Next button for the avatar. It becomes true when the model already holds a
     * non-empty avatar URL or when the presenter reports an avatar upload success, and false after
     * an avatar upload failure.
     */
    private boolean isAvatarUploaded;

    /**
     * Front and back URLs per document section. They are passed to the picker so it can show what
     * is already stored, and they are replaced only by non-empty URLs returned from it.
     */
    private String cmndTruocUrl, cmndSauUrl, caVetXeTruocUrl, caVetXeSauUrl, bienSoXeTruocUrl, bienSoXeSauUrl, gpLaiXeTruocUrl,
            gpLaiXeSauUrl;

    /**
     * Packs the three values under the same keys that onCreate reads back. The cast picks the
     * Parcelable overload of putExtra, so the model object must implement Parcelable or the cast
     * throws.
     */
    public static Intent createIntent(Context context, String phoneNumber, String registrationToken, RegisterOnlineImagesModel imagesModel){
        Intent intent = new Intent(context, UploadImagesActivity.class);
        intent.putExtra("LOGIN_PHONE_NUMBER", phoneNumber);
        intent.putExtra("REGISTRATION_TOKEN", registrationToken);
        intent.putExtra("REGISTRATION_STATUS_DATA", (Parcelable) imagesModel);
        return intent;
    }

    @Override
    protected void initView() {
        // The layout is set before anything else so the findViewById calls below, and any lookups
        // in the base implementation, run against this layout instead of returning null.
        setContentView(R.layout.activity_upload_images);

        super.initView();

        imgAvatar = findViewById(R.id.imgAvatar);
        tvAvatar = findViewById(R.id.tvAvatar);
        viewCMND = findViewById(R.id.viewCMND);
        tvCMND = findViewById(R.id.tvCMND);
        chkCMND = findViewById(R.id.chkCMND);
        viewCaVetXe = findViewById(R.id.viewCaVetXe);
        tvCaVetXe = findViewById(R.id.tvCaVetXe);
        chkCaVetXe = findViewById(R.id.chkCaVetXe);
        viewBienSoXe = findViewById(R.id.viewBienSoXe);
        tvBienSoXe = findViewById(R.id.tvBienSoXe);
        chkBienSoXe = findViewById(R.id.chkBienSoXe);
        viewGPLaiXe = findViewById(R.id.viewGPLaiXe);
        tvGPLaiXe = findViewById(R.id.tvGPLaiXe);
        chkGPLaiXe = findViewById(R.id.chkGPLaiXe);
        btnNext = findViewById(R.id.btnNext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the context is already set while the base setup runs.
        // The views used below are assigned only in initView, so this method relies on the base
        // onCreate having called it.
        context = this;

        super.onCreate(savedInstanceState);

        toolbar.setTitle(getString(R.string.up_title_upload_image));

        requestRuntimePermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, getString(R.string.msg_explain_read_storage_permission), new BasePermissionActivity.OnPermissionsLisnener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied() {
                // Without the storage permission the screen closes instead of continuing.
                finish();
            }
        });

        imgAvatar.setOnClickListener(this);
        viewCMND.setOnClickListener(this);
        viewCaVetXe.setOnClickListener(this);
        viewBienSoXe.setOnClickListener(this);
        viewGPLaiXe.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        phoneNumber = getIntent().getStringExtra("LOGIN_PHONE_NUMBER");
        registrationToken = getIntent().getStringExtra("REGISTRATION_TOKEN");
        // The model is read before loadDefaultData, which depends on it. A missing extra leaves it
        // null, and the sections then keep their layout defaults.
        imagesModel = getIntent().getParcelableExtra("REGISTRATION_STATUS_DATA");

        uploadImagePresenter = new UploadImagePresenter(this);

        loadDefaultData();
    }

    /**
     * Each label is wrapped in u tags and parsed by Html.fromHtml so it shows underlined. All
     * remaining work is skipped when no model was passed, which leaves every URL field null and
     * isAvatarUploaded false.
     */
    private void loadDefaultData() {
        String avatar = getString(R.string.up_avatar);
        avatar = "<u>" + avatar + "</u>";
        tvAvatar.setText(Html.fromHtml(avatar));

        String cmnd = getString(R.string.up_cmnd);
        cmnd = "<u>" + cmnd + "</u>";
        tvCMND.setText(Html.fromHtml(cmnd));

        String caVetXe = getString(R.string.up_ca_vet_xe);
        caVetXe = "<u>" + caVetXe + "</u>";
        tvCaVetXe.setText(Html.fromHtml(caVetXe));

        String bienSoXe = getString(R.string.up_bien_so_xe);
        bienSoXe = "<u>" + bienSoXe + "</u>";
        tvBienSoXe.setText(Html.fromHtml(bienSoXe));

        String gpLaiXe = getString(R.string.up_gp_lai_xe);
        gpLaiXe = "<u>" + gpLaiXe + "</u>";
        tvGPLaiXe.setText(Html.fromHtml(gpLaiXe));

        if(imagesModel != null){
            //avatar
            String avatarUrl = imagesModel.getAvatar();
            if(avatarUrl != null && !avatarUrl.isEmpty()){
                // The background is cleared so the loaded picture is not drawn over the
                // placeholder background.
                imgAvatar.setBackground(null);
                Picasso.with(context).load(avatarUrl).into(imgAvatar);

                isAvatarUploaded = true;
            }

            //cmnd
            cmndTruocUrl = imagesModel.getIdentityFront();
            cmndSauUrl = imagesModel.getIdentityBack();

            // A section counts as complete only when both sides have a non-empty URL. For example,
            // front "a" with an empty back leaves the box unchecked.
            if(cmndTruocUrl != null && !cmndTruocUrl.isEmpty() && cmndSauUrl != null && !cmndSauUrl.isEmpty()){
                chkCMND.setChecked(true);
            }else{
                chkCMND.setChecked(false);
            }

            //ca vet xe
            caVetXeTruocUrl = imagesModel.getRegistrationCertFront();
            caVetXeSauUrl = imagesModel.getRegistrationCertBack();

            if(caVetXeTruocUrl != null && !caVetXeTruocUrl.isEmpty() && caVetXeSauUrl != null && !caVetXeSauUrl.isEmpty()){
                chkCaVetXe.setChecked(true);
            }else{
                chkCaVetXe.setChecked(false);
            }

            //bien so xe
            bienSoXeTruocUrl = imagesModel.getNumberPlateFront();
            bienSoXeSauUrl = imagesModel.getNumberPlateBack();

            if(bienSoXeTruocUrl != null && !bienSoXeTruocUrl.isEmpty() && bienSoXeSauUrl != null && !bienSoXeSauUrl.isEmpty()){
                chkBienSoXe.setChecked(true);
            }else{
                chkBienSoXe.setChecked(false);
            }

            //GP lai xe
            gpLaiXeTruocUrl = imagesModel.getDriverLicenseFront();
            gpLaiXeSauUrl = imagesModel.getDriverLicenseBack();

            if(gpLaiXeTruocUrl != null && !gpLaiXeTruocUrl.isEmpty() && gpLaiXeSauUrl != null && !gpLaiXeSauUrl.isEmpty()){
                chkGPLaiXe.setChecked(true);
            }else{
                chkGPLaiXe.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgAvatar:
                // The avatar is shown at once from the local crop result, and the upload then runs
                // through the presenter. isAvatarUploaded keeps its old value until the success or
                // failure callback arrives.
                setCropType(0);
                pickCropImage(new BaseCropImageActivity.OnImageListener() {
                    @Override
                    public void onImageResult(Uri resultUri) {
                        //cập nhật vào view
                        imgAvatar.setBackground(null);
                        Picasso.with(context).load(resultUri).into(imgAvatar);

                        //upload
                        showLoading();
                        uploadImagePresenter.uploadImage(UploadImageType.TYPE_AVATAR, resultUri, null, registrationToken);
                    }

                    @Override
                    public void onFail() {

                    }
                });
                break;

            case R.id.viewCMND:
                // Each document section hands its current front and back URLs to the picker and
                // waits for the result under its own request code.
                startActivityForResult(PickTwoImageActivity.createIntent(context, getString(R.string.up_cmnd), UploadImageType.TYPE_CMND, phoneNumber, registrationToken, cmndTruocUrl, cmndSauUrl), CODE_CMND);
                break;

            case R.id.viewCaVetXe:
                startActivityForResult(PickTwoImageActivity.createIntent(context, getString(R.string.up_ca_vet_xe), UploadImageType.TYPE_REGISTRATION_CERT, phoneNumber, registrationToken, caVetXeTruocUrl, caVetXeSauUrl), CODE_CA_VET_XE);
                break;

            case R.id.viewBienSoXe:
                startActivityForResult(PickTwoImageActivity.createIntent(context, getString(R.string.up_bien_so_xe), UploadImageType.TYPE_NUMBER_PLATE, phoneNumber, registrationToken, bienSoXeTruocUrl, bienSoXeSauUrl), CODE_BIEN_SO_XE);
                break;

            case R.id.viewGPLaiXe:
                startActivityForResult(PickTwoImageActivity.createIntent(context, getString(R.string.up_gp_lai_xe), UploadImageType.TYPE_RIDER_LICENSE, phoneNumber, registrationToken, gpLaiXeTruocUrl, gpLaiXeSauUrl), CODE_GP_LAI_XE);
                break;

            case R.id.btnNext:
                // The checks run in a fixed order and stop at the first gap. For example, with the
                // avatar uploaded and CMND checked but CaVetXe unchecked, only the CaVetXe error
                // appears and the later sections are not examined.
                if(!isAvatarUploaded) {
                    GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.error_avatar_not_upload), getString(R.string.upcase_ok), null, null);
                }else if(!chkCMND.isChecked()){
                    GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.error_cmnd_not_upload), getString(R.string.upcase_ok), null, null);
                }else if(!chkCaVetXe.isChecked()){
                    GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.error_ca_vet_xe_not_upload), getString(R.string.upcase_ok), null, null);
                }else if(!chkBienSoXe.isChecked()){
                    GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.error_bien_so_xe_not_upload), getString(R.string.upcase_ok), null, null);
                }else if(!chkGPLaiXe.isChecked()){
                    GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.error_gp_lai_xe_not_upload), getString(R.string.upcase_ok), null, null);
                }else{
                    // Only the phone number and token are forwarded; the images model is not
                    // passed on.
                    Intent intent = new Intent(context, ConfirmTermOfUseActivity.class);
                    intent.putExtra("LOGIN_PHONE_NUMBER", phoneNumber);
                    intent.putExtra("REGISTRATION_TOKEN", registrationToken);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, such as the crop flow, are left to the base class,
        // since the switch below ignores unknown codes.
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, or results with no data, change nothing, so the section keeps its
        // previous checkbox state and URLs.
        if(resultCode == Activity.RESULT_OK && data != null){
            String frontUrl = data.getStringExtra("FRONT_IMAGE_URL");
            String backUrl = data.getStringExtra("BACK_IMAGE_URL");
            boolean isImageUploaded;
            switch (requestCode){
                case CODE_CMND:
                    // The returned flag replaces the checkbox state outright. If the extra is
                    // missing it defaults to false, so a result without it unchecks the section.
                    isImageUploaded = data.getBooleanExtra("IS_CMND_UPLOADED", false);
                    chkCMND.setChecked(isImageUploaded);
                    // Empty or missing URLs keep the earlier value. A picker that returns only a
                    // new front image therefore still leaves the old back URL available for the
                    // next launch.
                    if(frontUrl != null && !frontUrl.isEmpty()){
                        cmndTruocUrl = frontUrl;
                    }
                    if(backUrl != null && !backUrl.isEmpty()){
                        cmndSauUrl = backUrl;
                    }
                    break;

                case CODE_CA_VET_XE:
                    isImageUploaded = data.getBooleanExtra("IS_CA_VET_XE_UPLOADED", false);
                    chkCaVetXe.setChecked(isImageUploaded);
                    if(frontUrl != null && !frontUrl.isEmpty()){
                        caVetXeTruocUrl = frontUrl;
                    }
                    if(backUrl != null && !backUrl.isEmpty()){
                        caVetXeSauUrl = backUrl;
                    }
                    break;

                case CODE_BIEN_SO_XE:
                    isImageUploaded = data.getBooleanExtra("IS_BIEN_SO_XE_UPLOADED", false);
                    chkBienSoXe.setChecked(isImageUploaded);
                    if(frontUrl != null && !frontUrl.isEmpty()){
                        bienSoXeTruocUrl = frontUrl;
                    }
                    if(backUrl != null && !backUrl.isEmpty()){
                        bienSoXeSauUrl = backUrl;
                    }
                    break;

                case CODE_GP_LAI_XE:
                    isImageUploaded = data.getBooleanExtra("IS_GP_LAI_XE_UPLOADED", false);
                    chkGPLaiXe.setChecked(isImageUploaded);
                    if(frontUrl != null && !frontUrl.isEmpty()){
                        gpLaiXeTruocUrl = frontUrl;
                    }
                    if(backUrl != null && !backUrl.isEmpty()){
                        gpLaiXeSauUrl = backUrl;
                    }
                    break;
            }
        }
    }

    @Override
    public void onUploadImageSuccess(String type, String frontUrl, String backUrl) {
        dismissLoading();
        // Only the avatar type changes state here. For any other type the callback only dismisses
        // the loading indicator, because document results arrive through onActivityResult.
        switch (type){
            case UploadImageType.TYPE_AVATAR:
                isAvatarUploaded = true;
                Toast.makeText(context, getString(R.string.msg_upload_avatar_successful), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onUploadImageFail(String type) {
        dismissLoading();
        // The error dialog is shown for every type. For the avatar, the flag is then cleared, so
        // Next stays blocked even though the locally picked image is still displayed.
        GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.msg_upload_image_unsuccessful), getString(R.string.upcase_ok), null, null);
        switch (type){
            case UploadImageType.TYPE_AVATAR:
                isAvatarUploaded = false;
                break;
        }
    }

    @Override
    public void onConnectionFail() {
        // A connection failure leaves isAvatarUploaded unchanged, so an avatar counted as uploaded
        // before stays counted.
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.dialog_connection_fail), getString(R.string.upcase_ok), null, null);
    }
}
