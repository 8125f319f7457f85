/*
 * Activity that exists only to show a push message as an alert: the title and HTML body come from
 * the launching intent's extras, and OK cancels every notification this app has shown and then
 * closes the activity.
 */
package vn.fenvivan.gxodriver.dialog;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;

import vn.fenvivan.general.prefs.Constant;

public class FirebaseMessageDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The starting intent must carry an extras bundle holding both keys.
        String title = getIntent().getExtras().getString(Constant.FIREBASE_TITLE);
        String msg = getIntent().getExtras().getString(Constant.FIREBASE_MSG);

        // The body is parsed as HTML, so markup in it is rendered rather than shown as plain text.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationManager manager = (NotificationManager) getApplicationContext()
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                        finish();
                    }
                })
                .show();

    }
}
