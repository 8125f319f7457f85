/*
 * Builds a blocking update prompt. The message template gets the version substituted and the
 * recent changes appended, and the single button opens the app's store page and then finishes the
 * activity. The setters return this, so calls chain as new
 * UpdateDialog(ctx).setVersion(v).setRecentChanges(c).show().
 */
package vn.fenvivan.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import asia.covisoft.general.R;

public class UpdateDialog {
    private Context context;
    private AlertDialog dialog;

    private String version;
    private String recentChanges;

    public UpdateDialog(Context context) {
        this.context = context;
        // Empty defaults keep show from writing the text "null" into the message when a setter is
        // skipped.
        version = "";
        recentChanges = "";
    }

    public UpdateDialog setVersion(String version) {
        this.version = version;
        return this;
    }

    public UpdateDialog setRecentChanges(String recentChanges) {
        this.recentChanges = recentChanges;
        return this;
    }

    public UpdateDialog show() {
        // replace works on literal text, so each $version$ placeholder in the template becomes the
        // version, and the changes follow after a blank line.
        String message = context.getString(R.string.dialog_update_message).replace("$version$", version) + "\n\n" + recentChanges;
        // The dialog is not cancelable and has no other button, so back presses and outside taps
        // do not close it; update is the only way out.
        dialog = new AlertDialog.Builder(context).setTitle(R.string.dialog_update_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.up_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market URI needs a store app to handle it. If none is installed,
                            // ActivityNotFoundException is caught and logged, and the activity
                            // still finishes.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                            context.startActivity(intent);
                        }
                        catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                        // Only an Activity context is finished; with any other context, the button
                        // just closes the dialog.
                        if (context instanceof Activity)
                            ((Activity) context).finish();
                    }
                }).show();

        return this;
    }

    private void dismiss() {
        dialog.dismiss();
    }
}
