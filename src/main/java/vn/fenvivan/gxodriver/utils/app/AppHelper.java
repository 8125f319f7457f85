/*
 * Wraps a Context to read the device's Android ID and to relaunch the app, either through the
 * package's launch intent or straight into DriverActivity as a new task.
 */
package vn.fenvivan.gxodriver.utils.app;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import vn.fenvivan.gxodriver.DriverActivity;

public class AppHelper {
    final private static String TAG = AppHelper.class.getSimpleName();

    private Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    public String getUUID() {
        // Reads ANDROID_ID through the context's content resolver; the value also goes to the
        // debug log.
        String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d(TAG, "UUID: " + uuid);
        return uuid;
    }

    public void restartApp() {
        Intent mStartActivity = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mStartActivity);
    }

    public void restartToMain() {
        Intent intent = new Intent(context, DriverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK with CLEAR_TASK empties the existing task so DriverActivity becomes its only
        // entry, and NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
