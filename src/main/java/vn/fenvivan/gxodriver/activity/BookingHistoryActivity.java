/*
 * Read-only screen for a past booking, built on BookingActivity. It takes the booking id from the
 * intent, hides the direction and expand controls, and keeps the info panel expanded. When
 * onChangeBookingStatusSuccess is called, it locks the map, draws the journey between the two
 * markers, and labels the booking as cancelled or completed. Location updates are ignored.
 */
package vn.fenvivan.gxodriver.activity;

import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import vn.fenvivan.gxodriver.R;

public class BookingHistoryActivity extends BookingActivity {
    public static final String EXTRA_IS_CANCELLED = "EXTRA_IS_CANCELLED";
    private TextView tvBookingId, tvBookingStatus;

    @Override
    protected int getLayoutId() {
        // bookingId is assigned here, as a side effect of returning the layout id, so it is set
        // whenever the layout is requested.
        bookingId = getIntent().getStringExtra("BOOKING_ID");
        return  R.layout.activity_history_booking;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_24dp);
        findViewById(R.id.viewMargin).setVisibility(View.VISIBLE);
        findViewById(R.id.lnlBookingId).setVisibility(View.VISIBLE);
        tvBookingId = (TextView) findViewById(R.id.tvBookingId);
        tvBookingStatus = (TextView) findViewById(R.id.tvBookingStatus);
        eplBookingInfo.setExpanded(true, false);
        btnExpand.setVisibility(View.GONE);

        findViewById(R.id.viewDirection).setVisibility(View.GONE);
        findViewById(R.id.btnHistoryDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history button reuses the existing details button by sending it a click, so
                // both open the same details.
                btnViewBookingDetails.performClick();
            }
        });
    }

    @Override
    protected boolean isHistory() {
        return true;
    }

    @Override
    public void onChangeBookingStatusSuccess(String status) {
        dismissLoading();
        // Gestures are turned off so the map stays fixed on the drawn journey.
        mMap.getUiSettings().setAllGesturesEnabled(false);

        // setMyLocationEnabled throws a SecurityException without location permission, so it is
        // called only when both permissions are granted.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(false);
        }
        presenter.drawDriverJourney(mkrFrom.getPosition(), mkrTo.getPosition());
        tvBookingId.setText(bookingId);
        // When the extra is missing it defaults to false, so the booking is shown as completed in
        // green.
        if (getIntent().getBooleanExtra(EXTRA_IS_CANCELLED, false)) {
            tvBookingStatus.setText(context.getString(R.string.status_cancelled));
            tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed500));
        } else {
            tvBookingStatus.setText(context.getString(R.string.status_completed));
            tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen500));
        }
    }

    /**
     * Left empty so live location changes do not affect the history map.
     */
    @Override
    public void onLocationChanged(Location location) {

    }
}
