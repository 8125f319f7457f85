/*
 * start() packs the required version into an intent for a fresh task; onCreate reads it back and
 * shows a GoUpdateDialog with that version and a fixed store address for this app's package.
 */
package vn.fenvivan.gxodriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import vn.fenvivan.gxodriver.widget.GoUpdateDialog;

/**
 * Replaces every open screen with the update dialog when the app is too old to work on.
 */
public class ClearActivity extends AppCompatActivity {

    /**
     * Key shared by start() and onCreate for the version text.
     */
    private static final String EXTRA_VERSION = "EXTRA_VERSION";

    public static void start(Context context, String newVersion) {
        Intent intent = new Intent(context, ClearActivity.class);
        // CLEAR_TASK only takes effect with NEW_TASK; together they finish the task's other
        // activities, and NEW_TASK also lets a non-activity context start this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_VERSION, newVersion);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version = getIntent().getStringExtra(EXTRA_VERSION);
        new GoUpdateDialog(this)
                .setVersion(version)
                .setRecentChanges(version)
                .setDownloadUrl("https://play.google.com/store/apps/details?id=vn.fenvivan.gxodriver")
                .show();
    }
}
