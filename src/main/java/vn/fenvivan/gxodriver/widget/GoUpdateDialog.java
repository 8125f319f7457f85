/*
 * Builds and shows a non-cancelable update prompt whose message is a string resource with
 * $version$ replaced, and whose single button opens the download URL in a viewing activity and
 * then finishes the context when it is an Activity. The setters chain and return this; version is
 * read when show runs, but downloadUrl only when the button is tapped.
 */
package vn.fenvivan.gxodriver.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import vn.fenvivan.gxodriver.R;

public class GoUpdateDialog {
    private AlertDialog dialog;
    private Context context;

    private String recentChanges;
    private String version;
    private String downloadUrl;

    public GoUpdateDialog(Context context) {
        this.context = context;
        version = "";
        recentChanges = "";
    }

    public GoUpdateDialog setVersion(String version) {
        this.version = version;
        return this;
    }

    public GoUpdateDialog setRecentChanges(String changes) {
        this.recentChanges = changes;
        return this;
    }

    public GoUpdateDialog setDownloadUrl(String url) {
        this.downloadUrl = url;
        return this;
    }

    public GoUpdateDialog show() {
        String message = context.getString(R.string.dialog_update_message).replace("$version$", version);
        // A finishing Activity can no longer host a dialog, so show returns null here instead of
        // this, and callers chaining on the result must allow for that.
        if (context instanceof Activity)
            if (((Activity) context).isFinishing())
                return null;
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_update_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.up_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // downloadUrl has no default value and is read only at tap time.
                        intent.setData(Uri.parse(downloadUrl));
                        context.startActivity(intent);
                        if (context instanceof Activity)
                            ((Activity) context).finish();
                    }
                })
                .show();
        return this;
    }

    private void dismiss() {
        dialog.dismiss();
    }
}
