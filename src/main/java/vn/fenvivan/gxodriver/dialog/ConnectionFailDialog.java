/*
 * Shows a non-cancelable connection-failure alert whose OK button dismisses it and, unless told
 * otherwise, also finishes the calling activity.
 */
package vn.fenvivan.gxodriver.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import vn.fenvivan.gxodriver.R;

public class ConnectionFailDialog {

    /**
     * Defaults to backable, so OK also finishes the activity.
     */
    public static void show(final Context context) {
        show(context, true);
    }

    public static void show(final Context context, final boolean backable) {
        // No dialog is built for an activity that is already finishing; a context that is not an
        // Activity skips this check.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(context.getString(R.string.dialog_connection_fail));
        dialog.setCancelable(false);
        dialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With backable set the context is cast to Activity, so that case needs an
                // Activity context.
                if (backable)
                    ((Activity) context).finish();
            }
        });

        dialog.show();
    }
}
