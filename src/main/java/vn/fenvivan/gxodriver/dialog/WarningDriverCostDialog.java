package vn.fenvivan.gxodriver.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import vn.fenvivan.gxodriver.R;

/**
 * Warns about a low wallet. Only one warning shows at a time, so showing again on every resume
 * does not stack them.
 */
public class WarningDriverCostDialog {

    private static AlertDialog dialog;

    /**
     * The wallet is low: the driver should top it up.
     */
    public static void showWarningCost(Context context) {
        show(context, R.string.dialog_warning_cost);
    }

    /**
     * The wallet is too low to receive bookings.
     */
    public static void showWarningNotEnoughCost(Context context) {
        show(context, R.string.dialog_warning_not_enough_cost);
    }

    private static void show(Context context, int message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.title_notice)
                .setMessage(message)
                .setPositiveButton(R.string.upcase_ok, null)
                .create();
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
}
