/*
 * Posts notifications with the default sound on one app channel, and makes that channel on Android
 * 8 and later. The channel is created right before each post, so callers need no separate setup
 * step.
 */
package vn.fenvivan.general.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {

    /**
     * Used both as the channel id and as its user-visible name.
     */
    private static final String CHANNEL_ID = "vn.fenvivan.gxodriver.NOTIFICATION";

    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /**
     * Posts a notification that opens the intent when tapped and then goes away.
     */
    public void showNotificationMessage(int icon, String title, String message, PendingIntent intent) {
        // Creating a channel that already exists adds no second channel, so it is fine to repeat
        // this on every post.
        createNotificationChannel(context, CHANNEL_ID);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id comes from the current time cut to an int, so each post gets a new id and stays
        // beside earlier ones. Two posts in the same millisecond would share an id, and the later
        // one would replace the earlier.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /**
     * Android 8 and later show a notification only on a channel that exists.
     */
    public static void createNotificationChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id doubles as the name, at default importance. Below Android 8 there are no
            // channels, so nothing is done.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
