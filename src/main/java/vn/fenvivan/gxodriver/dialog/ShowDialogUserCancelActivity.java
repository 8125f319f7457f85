/*
 * Activity whose only content is a non-cancelable dialog built from the dialog_user_cancel_booking
 * layout. Its single OK button dismisses the dialog, sets the driver status to online through
 * DriverStatusPresenter, cancels the app's notifications, sends a BOOKING_STATUS_CANCEL broadcast
 * for listening components and finishes the activity.
 */
package vn.fenvivan.gxodriver.dialog;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.mvp.presenter.DriverStatusPresenter;
import vn.fenvivan.gxodriver.mvp.view.DriverStatusView;

public class ShowDialogUserCancelActivity extends AppCompatActivity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_cancel_booking,
                (ViewGroup) findViewById(R.id.dialog_user_cancel_booking));
        Button btnOK = (Button) view.findViewById(R.id.btnOK);

        // Not cancelable, so the OK button is the only way to leave the dialog.
        final AlertDialog cancelDialog = new AlertDialog.Builder(context).setTitle(null).setView(view).setCancelable(false).create();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();

                //change driver status
                String driverToken = PreferenceManager.getDefaultSharedPreferences(context).getString("driver_token", "");
                // Both status callbacks are empty, so the update's result is ignored and the click
                // flow carries on at once.
                new DriverStatusPresenter(new DriverStatusView() {
                    @Override
                    public void onDriverStatusUpdate(Boolean isSucceeded) {
                    }

                    @Override
                    public void onDriverBlock() {
                    }
                }, driverToken).updateDriverStatus("online");

                //clear notification
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancelAll();

                //send broadcast BOOKING_STATUS_CANCEL
                sendBroadcast(new Intent("BOOKING_STATUS_CANCEL"));

                finish();
            }
        });

        cancelDialog.show();
    }
}
