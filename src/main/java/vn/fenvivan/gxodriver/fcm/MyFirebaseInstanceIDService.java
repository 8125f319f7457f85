/*
 * Keeps the Firebase registration token cached in private preferences. onTokenRefresh stores each
 * new token, passes it to sendRegistrationToServer, which only logs it, and announces it through a
 * local broadcast; getRegId returns the cached value, or fetches the token and caches it when none
 * is stored.
 */
package vn.fenvivan.gxodriver.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Action of the local broadcast; its token extra carries the new token.
     */
    public static final String REGISTRATION_COMPLETE = "vn.fenvivan.gouser.fcm.REGISTRATION_COMPLETE";
    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    private static final String SHARED_PREF = "FCM_SHARED_PREF";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String regId = FirebaseInstanceId.getInstance().getToken();
        storeRegIdInPref(getApplicationContext(), regId);
        sendRegistrationToServer(regId);
        Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
        registrationComplete.putExtra("token", regId);
        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String regId) {
        Log.e(TAG, "sendRegistrationToServer: " + regId);
    }

    private static void storeRegIdInPref(Context context, String token) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.apply();
    }

    public static String getRegId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String regId = pref.getString("regId", "");
        // An empty cache, including a key that was never written, triggers a fetch from
        // FirebaseInstanceId and stores the result.
        if (regId.equals("")) {
            regId = FirebaseInstanceId.getInstance().getToken();
            storeRegIdInPref(context, regId);
        }
        return regId;
    }
}
