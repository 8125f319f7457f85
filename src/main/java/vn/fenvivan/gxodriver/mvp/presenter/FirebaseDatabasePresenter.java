/*
 * Handles driver-side booking messages, location reporting, a foreground notification and a socket
 * link, using the view as its Context. sendNotification parses an incoming JSON message: a cancel
 * posts a notification and opens a dialog activity; anything else, when the request screen is not
 * active, starts a 30-second countdown with sound and vibration and opens that screen. Each
 * location fix goes to the view as a Firebase map and to the server by HTTP GET, faster while a
 * booking is live. The countdown timer and remaining time are public static fields, and each tick
 * broadcasts so listeners can re-read them.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import vn.fenvivan.general.pojo.gson.UserReceiveData;
import vn.fenvivan.general.utils.GeoHelper;
import vn.fenvivan.general.utils.HttpUtils;
import vn.fenvivan.general.utils.LocationTracker;
import vn.fenvivan.general.utils.NotificationUtils;
import vn.fenvivan.gxodriver.IntroActivity;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.activity.NewRequestActivity;
import vn.fenvivan.gxodriver.dialog.ShowDialogUserCancelActivity;
import vn.fenvivan.gxodriver.helper.LocationVerifier;
import vn.fenvivan.gxodriver.mvp.view.DriverStatusView;
import vn.fenvivan.gxodriver.mvp.view.FirebaseDatabaseView;
import vn.fenvivan.gxodriver.utils.CustomCountdownTimer;

public class FirebaseDatabasePresenter {
    private static final String TAG = "FirebaseDatabasePresenter";

    /**
     * Channel ID for new-booking notifications; the channel itself is created on API 26 and later
     * inside sendNotification.
     */
    private static final String CHANNEL_RIDER_ID =
            "vn.fenvivan.gxouser.RIDER";

    private static final String CHANNEL_RIDER = "New notification";

    private Context context;

    private FirebaseDatabaseView view;

    private UpdateLocationAsyncTask updateLocationAsyncTask;

    private LocationListener locationListener;

    private LatLng curLatLng;

    private Socket socket;

    /**
     * Static, so startCountdown on any instance cancels a timer started by another before starting
     * its own.
     */
    public static CustomCountdownTimer countDownTimer;

    /**
     * Remaining milliseconds: 30000 at start, updated every 200 ms tick, 0 once the timer finishes
     * or is cancelled; onTick treats 0 as a signal to stop.
     */
    public static long countdownTime;

    private MediaPlayer mediaPlayer;

    private AudioManager audioManager;

    private Vibrator vibrator;

    /**
     * Music stream volume saved by startSound before it raises the volume, and restored by
     * stopSound.
     */
    private int originalVolume;

    public FirebaseDatabasePresenter(FirebaseDatabaseView v) {
        // The cast throws ClassCastException unless the view is also a Context.
        this.context = (Context) v;
        this.view = v;
    }

    public void sendNotification(String dataText) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        JSONObject object;
        try {
            object = new JSONObject(dataText);
            // getString throws JSONException when "status" is missing; the catch then leaves
            // intent null, so no activity starts.
            if (object.getString("status").equals("cancel")) {
                String reasonToCancel = object.getString("reason_to_cancel");
                // The notification below gets no content intent; this dialog is opened directly by
                // the startActivity call at the end of the method.
                intent = new Intent(context, ShowDialogUserCancelActivity.class);
                intent.putExtra("REASON_CANCEL", reasonToCancel);

                // The channel made for the service's own notification, which Android 8 and later need.
                NotificationUtils.createNotificationChannel(context, "vn.fenvivan.godriver.GO_RIDER_CHANNEL");
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "vn.fenvivan.godriver.GO_RIDER_CHANNEL")
                        .setContentText(context.getString(R.string.message_cancel_booking));

                Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.cancel_notification);
                // Vibrate at once for 3000 ms, then pause 1000 ms; the green light uses the same
                // 3000 on / 1000 off timing.
                long[] pattern = {0, 3000, 1000};

                if (mBuilder != null) {
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setAutoCancel(true)

                            .setVibrate(pattern)
                            .setLights(Color.GREEN, 3000, 1000)
                            .setSound(soundUri)

                            .setContentIntent(null);

                    // ID 0 is also used for the new-booking notification, so each of the two
                    // replaces the other.
                    notificationManager.notify(0, mBuilder.build());
                }

                // userCancel broadcasts the cancel and moves location updates to the slow rate.
                userCancel();
            } else {
                // When NewRequestActivity.isActive is true, the message is ignored: no countdown,
                // no notification, and intent stays null.
                if (!NewRequestActivity.isActive) {
                    // The countdown is started first, so countdownTime already holds 30000 when
                    // the request screen is launched.
                    startCountdown();

                    intent = new Intent(context, NewRequestActivity.class);
                    intent.putExtra("JSON_DATA", dataText);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Create the NotificationChannel, but only on API 26+ because
                        // the NotificationChannel class is new and not in the support library
                        CharSequence name = CHANNEL_RIDER;
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel channel = new NotificationChannel(CHANNEL_RIDER_ID, name, importance);
                        channel.enableLights(true);
                        channel.enableVibration(true);
                        channel.setLightColor(Color.GREEN);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        // Register the channel with the system; you can't change the importance
                        // or other notification behaviors after this
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(channel);
                        }
                    }

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_RIDER_ID)
                            .setContentText(context.getString(R.string.message_new_booking));

                    // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with
                    // request code 0, so tapping opens the newest JSON_DATA.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    if (mBuilder != null) {
                        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(context.getString(R.string.app_name))
                                .setAutoCancel(true)

                                .setLights(Color.GREEN, 3000, 1000)

                                .setContentIntent(contentIntent);

                        if (notificationManager != null) {
                            notificationManager.notify(0, mBuilder.build());
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (intent != null) {
            // NEW_TASK is needed because the context here need not be an Activity; CLEAR_TOP drops
            // any activities above an existing instance of the target.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void startCountdown() {

        //1. Cancel timer
        //2. Set countdownTime by 30 seconds
        //3. Init and start new timer
        //4. Start sound

        //1
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
        }

        //2
        countdownTime = 30000L;

        //3
        countDownTimer = (CustomCountdownTimer) new CustomCountdownTimer(countdownTime, 200L) {

            @Override
            public void onTick(long millisUntilFinished) {

                // If countdownTime was set to 0 elsewhere, for example by onCancel or by code
                // writing the public field, the next tick cancels this timer instead of restoring
                // the time.
                if (FirebaseDatabasePresenter.countdownTime != 0) {
                    FirebaseDatabasePresenter.countdownTime = millisUntilFinished;
                } else {
                    cancel();
                }
                sendBroadcast();
            }

            @Override
            public void onFinish() {
                FirebaseDatabasePresenter.countdownTime = 0;
                // Empty defaults stand for a missing value: the driver is set back to "online"
                // only when a token is saved and no booking is current, that is, when the request
                // timed out unanswered.
                String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("driver_token", "");
                String bookingID = PreferenceManager.getDefaultSharedPreferences(context).getString("CURRENT_BOOKING_ID", "");

                if (!uid.equals("") && bookingID.equals("")) {
                    // Both callbacks only broadcast, so listeners refresh once the status reply
                    // arrives, whatever its outcome.
                    DriverStatusView driverStatusView = new DriverStatusView() {
                        @Override
                        public void onDriverStatusUpdate(Boolean success) {
                            sendBroadcast();
                        }

                        @Override
                        public void onDriverBlock() {
                            sendBroadcast();
                        }

                    };
                    // This view is not a Context, so the DriverStatusPresenter keeps a null
                    // context.
                    DriverStatusPresenter presenter = new DriverStatusPresenter(driverStatusView, uid);
                    presenter.updateDriverStatus("online");
                }
                // Sound, vibration and volume are reset whether or not the status update was sent.
                stopSound();
            }

            @Override
            public void onCancel() {
                FirebaseDatabasePresenter.countdownTime = 0;
                stopSound();
            }

            private void sendBroadcast() {
                // The broadcast carries no extras; the remaining time exists only in the static
                // countdownTime.
                Intent intent = new Intent(NewRequestActivity.ACTION_UPDATE_COUNTDOWN_TIME);
                context.sendBroadcast(intent);
            }
        }.start();

        //4
        startSound();
    }

    private void startSound() {
        // Stopping first restores the volume before it is read again, so originalVolume is not
        // replaced by the maximum set in a previous call.
        stopSound();
        // Set volume to max
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Flag 0 sets the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);

            // Start the sound
            mediaPlayer = MediaPlayer.create(context, R.raw.new_notification);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.start();
        }

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null) {
            long vibrateTime = 3000;
            long pause = 1000;
            // No delay, then eight 3000 ms vibrations each followed by a 1000 ms pause, 32 s in
            // all, longer than the 30 s countdown.
            long[] pattern = {0, vibrateTime, pause, vibrateTime, pause, vibrateTime, pause,
                    vibrateTime, pause, vibrateTime, pause, vibrateTime, pause, vibrateTime, pause, vibrateTime, pause};

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Repeat index 0 loops the whole pattern from its start until vibrator.cancel() in
                // stopSound.
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
            } else {
                vibrator.vibrate(pattern, 0);
            }
        }
    }

    private void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            // Nulling audioManager makes a later stopSound skip the restore, so the saved volume
            // is applied only once per startSound.
            audioManager = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void userCancel() {
        Intent intent = new Intent("BOOKING_STATUS_CANCEL");
        context.sendBroadcast(intent);
        // false selects the slow rate of 120 s and 100 m; it does not stop updates.
        updateLocationListener(false);
    }

    public void registerLocationListener() {
        // The listener is stored in a field so updateLocationListener and
        // unregisterLocationListener act on the same object; only onLocationChanged does any work.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.d(TAG, "onLocationChanged");
                updateLocation(location);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };

        // Registration starts at the slow rate until a booking message asks for the fast one.
        updateLocationListener(false);

        // The tracker's fix goes through the same updateLocation path as the listener's fixes.
        LocationTracker tracker = new LocationTracker(context);
        tracker.track(new LocationTracker.Callback() {
            @Override
            public void onLocationProvided(Location location, LatLng latLng) {
                updateLocation(location);
            }

            @Override
            public void onFail() {

            }
        });
    }

    public void updateLocationListener(String dataText) {
        UserReceiveData.Data userReceiveData = new Gson().fromJson(dataText, UserReceiveData.Data.class);
        String status = userReceiveData.getStatus();
        // Only cancel, finish and skip count as a finished booking; any other status, including
        // unknown ones, switches to the fast rate.
        if (status.equals("cancel") || status.equals("finish") || status.equals("skip"))
            updateLocationListener(false);
        else updateLocationListener(true);
    }

    public void updateLocationListener(boolean isOnline) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // If neither fine nor coarse location is granted, the method returns and the current
        // registration is left unchanged.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager != null) {
            if (isOnline) {
                // PASSIVE_PROVIDER only receives fixes that other requests produce; here at most
                // one per 5 s and 5 m while a booking is live. Requesting again with the same
                // listener replaces the earlier request.
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                        5000L, 5.0F, locationListener);
            } else {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                        120000L, 100.0F, locationListener);
            }
        }
    }

    /** Stops the updates that updateLocationListener asked for, when the service ends. */
    public void unregisterLocationListener() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    private void updateLocation(Location location) {
        // A null location or one at exactly 0,0 shows the LocationVerifier; any other fix is sent
        // and hides it.
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // A zero position is no fix: it is not stored.
            if (latitude != 0 || longitude != 0) {
                updateFirebaseLocation(location.getLatitude(), location.getLongitude());
                updateServerLocation(location.getLatitude(), location.getLongitude());
                LocationVerifier.hide(context);
                return;
            }
        }
        LocationVerifier.show(context);
    }

    private void updateFirebaseLocation(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // Direction runs from the previous point to the new one; the first fix after creation gets
        // 0.
        float direction = curLatLng != null ? GeoHelper.getDirection(curLatLng, latLng) : 0;
        curLatLng = latLng;

        Map<String, Object> data = new HashMap<>();
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        // These three keys form the map the view receives for each fix.
        data.put("direction", direction);

        view.updateFirebaseLocation(data);
    }

    private void updateServerLocation(double latitude, double longitude) {
        // Only the newest upload is kept; an older one still running is cancelled and replaced.
        if (updateLocationAsyncTask != null) {
            if (!updateLocationAsyncTask.isCancelled()) {
                updateLocationAsyncTask.cancel(true);
            }
            updateLocationAsyncTask = null;
        }

        updateLocationAsyncTask = new UpdateLocationAsyncTask(context, latitude, longitude);
        updateLocationAsyncTask.execute();
    }

    public void startForeground(Service service) {
        Intent notificationIntent = new Intent(context, IntroActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and flags 0 reuse any matching PendingIntent unchanged.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);

        NotificationUtils.createNotificationChannel(context, "vn.fenvivan.godriver.GO_RIDER_CHANNEL");

        Notification notification = new NotificationCompat.Builder(context, "vn.fenvivan.godriver.GO_RIDER_CHANNEL")
                .setContentTitle(context.getString(R.string.app_name))
                .setTicker(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.Go_is_running))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(true).build();
        // The fixed ID 1001 and the ongoing flag keep one persistent notification for the whole
        // foreground period.
        service.startForeground(1001,
                notification);
    }

    public void keepFirebaseOnline() {
        // Each call schedules one more call after 30 s on a new Timer, so goOnline repeats every
        // 30 s for the life of the process; each extra call to this method starts another such
        // chain.
        DatabaseReference.goOnline();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                keepFirebaseOnline();
            }
        }, 30000);
    }

    public void connectSocket(final String uid) {
        // When IS_RIDER_OFFLINE is true, no socket is created or connected.
        boolean isRiderOffline = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("IS_RIDER_OFFLINE", false);
        Log.e(TAG, "Rider offline: " + isRiderOffline);
        if (!isRiderOffline) {
            try {
                IO.Options options = new IO.Options();
                // forceNew gives this socket its own connection instead of a shared one;
                // reconnection lets the client retry after a drop.
                options.forceNew = true;
                options.reconnection = true;
                socket = IO.socket("https://socket.rideapp.example:5555", options);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                Log.d("sdb", "Socket error: " + e.getMessage());
            }

            socket.on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.d(TAG, "call: disconnected");
                }
            });

            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.d(TAG, "call: connected");
                    // Runs on every connect, reconnections included, registering the uid in a JSON
                    // string built by concatenation.
                    socket.emit("createSocketToken", "{ \"token\" : \"" + uid + "\"}");
                }
            });
            socket.connect();
            // connect() only starts the connection, so this log is written before EVENT_CONNECT
            // fires.
            Log.d("sdb", "Socket connected");
        }
    }

    public void disconnectSocket() {
        // Without a socket from connectSocket, the method only logs.
        if (socket != null) {
            socket.disconnect();
        }
        Log.d("sdb", "socketDisconnect: Disconnect Socket");
    }

    private static class UpdateLocationAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private String url;

        private UpdateLocationAsyncTask(Context context, double latitude, double longitude) {
            // The token comes from default preferences, empty when missing; coordinates are added
            // in Java's default double format.
            url = "https://www.rideapp.example/api/updatelocation.php?token=" +
                    PreferenceManager.getDefaultSharedPreferences(context).getString("driver_token", "")
                    + "&latitude=" + latitude + "&longitude=" + longitude;
            // The url carries the driver token, so only the coordinates are logged
            Log.d("sdb", "updatelocation: latitude=" + latitude + "&longitude=" + longitude);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // true only means the request finished without IOException; the response body is
                // discarded.
                HttpUtils.requestHttpGET(url);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

    }

}
