/*
 * Keeps at most one alert on screen through a static field: each show call first dismisses any
 * dialog still showing, then builds a non-cancelable two-button dialog. Either button clears the
 * field through dismiss() before it runs the matching callback, so a callback that calls show
 * again starts from an empty field.
 */
package vn.fenvivan.gxodriver.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GOAlertDialog {
    /**
     * Holds the dialog last shown by show(); dismiss() clears it.
     */
    public static AlertDialog dialog;

    public static void show(Context context, String title, String message, String positiveText, String negativeText,
                            final OnAlertDialogShowing onAlertDialogShowing) {
        // Closes a dialog left from an earlier call so that two never stack.
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GOAlertDialog.dismiss();
                        // The listener may be null; the button then only closes the dialog.
                        if (onAlertDialogShowing != null)
                            onAlertDialogShowing.onPositiveExecute();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GOAlertDialog.dismiss();
                        if (onAlertDialogShowing != null)
                            onAlertDialogShowing.onNegativeExecute();
                    }
                })
                .create();

        // The dialog is always created but shown, and kept, only while the activity is not
        // finishing. The cast requires an Activity context.
        if (!((Activity) context).isFinishing())
            dialog.show();
        else
            dialog = null;
    }

    public static void dismiss() {
        // The field is reset only when the dialog was showing; show() keeps no unshown dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Callbacks for the two buttons; each runs after the dialog has been dismissed.
     */
    public interface OnAlertDialogShowing {
        void onPositiveExecute();

        void onNegativeExecute();
    }
}
