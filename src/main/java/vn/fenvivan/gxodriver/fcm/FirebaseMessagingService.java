/*
 * Turns each incoming push into a local notification. onMessageReceived takes the title and body
 * from the data map, lets a notification block override them and reads a numeric id;
 * sendNotification then builds a PendingIntent that opens NotificationDetailActivity with the id,
 * title and content. When the payload names an app version that VersionChecker does not report as
 * up to date, the driver is set offline, FirebaseDatabaseService is stopped and ClearActivity is
 * started. In every case except an up-to-date version, the id is recorded as unseen and the
 * notification is shown.
 */
package vn.fenvivan.gxodriver.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import vn.fenvivan.general.NotificationDetailActivity;
import vn.fenvivan.general.activeandroid.UnseenNotification;
import vn.fenvivan.general.utils.NotificationUtils;
import vn.fenvivan.general.utils.VersionChecker;
import vn.fenvivan.gxodriver.ClearActivity;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.mvp.presenter.DriverStatusPresenter;
import vn.fenvivan.gxodriver.mvp.view.DriverStatusView;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = FirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Firebase message: " + remoteMessage.getData());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String content = data.get("body");
        String messageContent = data.get("content");
        String appVersion = data.get("android_version");

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A notification block takes precedence: its title and body replace the data-map values,
        // even when they are null.
        if (notification != null)
            title = notification.getTitle();
        if (notification != null)
            content = notification.getBody();

        // The data map must hold notifyId as a decimal number; a missing or non-numeric value
        // makes parseLong throw, and no notification is shown.
        long notifyId = Long.parseLong(data.get("notifyId"));

        sendNotification(notifyId, title, content, messageContent, appVersion);
    }

    private void sendNotification(long notifyId, String messageTitle, String messageBody,
                                  String messageContent, String appVersion) {

        Intent intent = new Intent(this, NotificationDetailActivity.class);
        intent.putExtra("NOTIFICATION_ID", notifyId);
        intent.putExtra("NOTIFICATION_TITLE", messageTitle);
        // The detail screen receives the data map's content field, not the body shown in the
        // notification itself.
        intent.putExtra("NOTIFICATION_DESCRIPTION", messageContent);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notice's id is the request code, so each notification keeps its own PendingIntent
        // and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) notifyId /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // An absent or empty version skips the version check altogether.
        if (appVersion != null && !appVersion.equals("")) {
            if (VersionChecker.isUpToDate(getBaseContext(), appVersion)) {
                // For an up-to-date app the message is dropped, with nothing recorded and nothing
                // shown.
                return;
            } else {
                //change driver status
                String driverToken = PreferenceManager.getDefaultSharedPreferences(this).getString("driver_token", "");
                new DriverStatusPresenter(new DriverStatusView() {
                    @Override
                    public void onDriverStatusUpdate(Boolean isSucceeded) {
                    }

                    @Override
                    public void onDriverBlock() {
                    }
                }, driverToken).updateDriverStatus("offline");
                stopService(new Intent(this, FirebaseDatabaseService.class));

                // Execution falls through after this branch, so the outdated case still records
                // and shows the notification.
                ClearActivity.start(getBaseContext(), appVersion);
            }
        }

        // add notification id to the unseen list
        UnseenNotification.insert(getBaseContext(), notifyId);

        NotificationUtils mNotificationUtils = new NotificationUtils(getApplicationContext());
        mNotificationUtils.showNotificationMessage(R.mipmap.ic_launcher, messageTitle, messageBody, pendingIntent);
    }

}
