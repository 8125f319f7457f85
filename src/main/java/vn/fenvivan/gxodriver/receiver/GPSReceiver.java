package vn.fenvivan.gxodriver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Tells the screen in gpsNotify when a location provider is turned on or off.
 */
public class GPSReceiver extends BroadcastReceiver {

    public static GPSNotify gpsNotify;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction()) && gpsNotify != null) {
            gpsNotify.onGPSStateChanged();
        }
    }
}
