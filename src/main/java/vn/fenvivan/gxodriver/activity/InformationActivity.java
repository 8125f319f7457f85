/*
 * Shows one driver's profile (avatar, name, bike model and license plate, email, phone and star
 * rating) from values passed in the launching Intent. The static start method packs the values
 * under private extra keys, and onCreate binds the views and then has initAction read the same
 * keys back and fill them in. Since the keys are private, start is the only place that can build a
 * matching Intent.
 */
package vn.fenvivan.gxodriver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.fenvivan.general.base.BaseToolbarActivity;
import vn.fenvivan.gxodriver.R;

/**
 * Each constant below is the key under which start stores one field and initAction reads it back.
 */
public class InformationActivity extends BaseToolbarActivity {
    private static final String EXTRA_DRIVER_AVATAR = "EXTRA_DRIVER_AVATAR";
    private static final String EXTRA_DRIVER_NAME = "EXTRA_DRIVER_NAME";
    private static final String EXTRA_DRIVER_BIKE_MODEL = "EXTRA_DRIVER_BIKE_MODEL";
    private static final String EXTRA_DRIVER_BIKE_LICENSE = "EXTRA_DRIVER_BIKE_LICENSE";
    private static final String EXTRA_DRIVER_EMAIL = "EXTRA_DRIVER_EMAIL";
    private static final String EXTRA_DRIVER_PHONE = "EXTRA_DRIVER_PHONE";
    private static final String EXTRA_DRIVER_RATING = "EXTRA_DRIVER_RATING";

    private CircleImageView imgDriverAvatar;
    private TextView tvDriverName;
    private TextView tvDriverBikeModel;
    private TextView tvDriverBikeLicense;
    private RatingBar rbRating;
    private TextView tvDriverEmail;
    private TextView tvDriverPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before the base onCreate runs; the inherited toolbar is used only
        // after that call.
        setContentView(R.layout.activity_information);
        super.onCreate(savedInstanceState);

        toolbar.setTitle(R.string.Personal_information);

        imgDriverAvatar = (CircleImageView) findViewById(R.id.imgDriverAvatar);
        tvDriverName = (TextView) findViewById(R.id.tvDriverName);
        tvDriverBikeModel = (TextView) findViewById(R.id.tvDriverBikeModel);
        tvDriverBikeLicense = (TextView) findViewById(R.id.tvDriverBikeLicense);
        rbRating = (RatingBar) findViewById(R.id.rbRating);
        tvDriverEmail = (TextView) findViewById(R.id.tvDriverEmail);
        tvDriverPhone = (TextView) findViewById(R.id.tvDriverPhone);

        // Runs after every view field is bound, because initAction writes into all of them.
        initAction();
    }

    private void initAction() {
        // A string extra missing from the Intent comes back as null.
        String driverAvatar = getIntent().getStringExtra(EXTRA_DRIVER_AVATAR);
        String driverName = getIntent().getStringExtra(EXTRA_DRIVER_NAME);
        String driverBikeModel = getIntent().getStringExtra(EXTRA_DRIVER_BIKE_MODEL);
        String driverBikeLicense = getIntent().getStringExtra(EXTRA_DRIVER_BIKE_LICENSE);
        String driverEmail = getIntent().getStringExtra(EXTRA_DRIVER_EMAIL);
        String driverPhone = getIntent().getStringExtra(EXTRA_DRIVER_PHONE);
        // A missing rating falls back to 0, so the bar shows no stars.
        float driverRating = getIntent().getFloatExtra(EXTRA_DRIVER_RATING, 0);

        // Picasso is called only for a non-null, non-empty URL; otherwise the view keeps whatever
        // image the layout gives it.
        if (driverAvatar != null && !driverAvatar.equals("")) {
            // fit() scales the image to the view's bounds, and the error drawable replaces it if
            // loading fails.
            Picasso.with(context).load(driverAvatar)
                    .fit()
                    .error(R.drawable.ic_avatar_user_500px)
                    .into(imgDriverAvatar);
        }
        tvDriverName.setText(driverName);
        tvDriverBikeModel.setText(driverBikeModel);
        tvDriverBikeLicense.setText(driverBikeLicense);
        tvDriverEmail.setText(driverEmail);
        tvDriverPhone.setText(driverPhone);
        rbRating.setRating(driverRating);
    }

    public static void start(
            Context context,
            String driverAvatar,
            String driverName,
            String driverBikeModel,
            String driverBikeLicense,
            String driverEmail,
            String driverPhone,
            float driverRating) {
        // The rating is stored as a float extra, matching getFloatExtra on the reading side.
        Intent starter = new Intent(context, InformationActivity.class);
        starter.putExtra(EXTRA_DRIVER_AVATAR, driverAvatar);
        starter.putExtra(EXTRA_DRIVER_NAME, driverName);
        starter.putExtra(EXTRA_DRIVER_BIKE_MODEL, driverBikeModel);
        starter.putExtra(EXTRA_DRIVER_BIKE_LICENSE, driverBikeLicense);
        starter.putExtra(EXTRA_DRIVER_EMAIL, driverEmail);
        starter.putExtra(EXTRA_DRIVER_PHONE, driverPhone);
        starter.putExtra(EXTRA_DRIVER_RATING, driverRating);
        context.startActivity(starter);
    }
}
