/*
 * Posts and removes one ongoing, high-importance notification with the location-verify text, both
 * keyed by NOTIFICATION_ID so hide cancels what show posted. On Android O and later show first
 * registers the channel the builder names; older versions ignore the channel id and use the
 * builder's vibration and light settings.
 */
package vn.fenvivan.gxodriver.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import vn.fenvivan.gxodriver.R;

public class LocationVerifier {
    /**
     * Shared by show and hide; both must use the same value for hide to cancel the posted
     * notification.
     */
    private static final int NOTIFICATION_ID = 477;
    private static final String CHANNEL_GPS_ID = "CHANNEL_GPS_ID";
    private static final String CHANNEL_GPS = "CHANNEL_GPS";

    public static void show(Context context) {
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, where a notification on an unregistered
        // channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the channel for the notification
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_GPS_ID, CHANNEL_GPS, NotificationManager.IMPORTANCE_HIGH);
            // Set the relevant properties of the notification channel
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Add the channel
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // Each value in the vibration pattern is in milliseconds, alternating a wait and a
        // vibration and starting with a 3000 ms wait; the lights blink green, 3000 ms on and 3000
        // ms off.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_GPS_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_launcher_blinking)
                .setContentText(context.getText(R.string.notifcation_location_verify))
                .setVibrate(new long[]{3000, 3000, 3000, 3000, 3000})
                .setLights(Color.GREEN, 3000, 3000)
                .setOngoing(true);

        if (manager != null) {
            // Posting again with the same id replaces the current notification instead of adding a
            // second one.
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    public static void hide(Context context) {
        NotificationManager notifyMgr = (NotificationManager)context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyMgr != null) {
            notifyMgr.cancel(NOTIFICATION_ID);
        }
    }
}
