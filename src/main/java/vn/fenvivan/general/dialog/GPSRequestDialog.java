/*
 * Shows a non-cancellable dialog that either sends the user to the system location settings or
 * finishes the activity that asked. The static field keeps the last dialog, so a new call
 * dismisses a showing one before building another.
 */
package vn.fenvivan.general.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import asia.covisoft.general.R;

/**
 * Asks to turn GPS on: the positive button opens the location settings, the negative one closes
 * the screen. Only one such dialog shows at a time.
 */
public class GPSRequestDialog {

    /**
     * Shared across all activities; it holds whichever dialog was built last, even one that was
     * never shown.
     */
    private static AlertDialog dialog;

    public static void show(final Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.GPS)
                .setMessage(R.string.gpsrequestdialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.gpsrequestdialog_enablegps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.finish();
                    }
                })
                .create();
        // The dialog is built either way but shown only while the activity is not finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
