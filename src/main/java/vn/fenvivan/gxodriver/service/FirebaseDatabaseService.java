/*
 * Static helpers called from anywhere in the app reach the running service through instance.
 * Helpers that only write to the current booking work even while it is stopped. onCreate starts
 * the foreground notification, location updates, presence and the socket, then subscribes to both
 * database listeners. listenRequests and listenBooking each drop their old subscription and read
 * their key again from preferences, so callers must store the new driver or booking id before
 * calling updateDriverId or updateBookingId. onDestroy undoes each step of onCreate and clears
 * instance.
 */
package vn.fenvivan.gxodriver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vn.fenvivan.general.helper.FirebasePreferences;
import vn.fenvivan.general.pojo.firebase.FirebaseBooking;
import vn.fenvivan.general.pojo.firebase.PaymentChanged;
import vn.fenvivan.general.pojo.gson.UserReceiveData;
import vn.fenvivan.general.prefs.FirebaseConstant;
import vn.fenvivan.gxodriver.mvp.presenter.FirebaseDatabasePresenter;
import vn.fenvivan.gxodriver.mvp.view.FirebaseDatabaseView;

/**
 * Keeps the online driver connected while the app is in the background: location updates,
 * presence, the socket, and the realtime database, where new booking requests for this driver
 * and the customer's later messages on the current booking arrive. Both are handed to
 * FirebaseDatabasePresenter.sendNotification.
 */
public class FirebaseDatabaseService extends Service implements FirebaseDatabaseView {

    /** The running service, so that the static calls reach it; null while it is stopped. */
    private static FirebaseDatabaseService instance;

    /**
     * Created in onCreate; the static helpers use it only through a non-null instance.
     */
    private FirebaseDatabasePresenter presenter;
    /**
     * The empty string means no driver, and then setOnline and updateFirebaseLocation write
     * nothing.
     */
    private String driverId = "";
    /**
     * Kept so that its listener can be removed before the next subscription or on destroy.
     */
    private Query requestQuery;
    private DatabaseReference bookingReference;
    /**
     * null means the first snapshot since listenBooking has not arrived yet; "" means it arrived
     * with no value.
     */
    private String lastBookingMessage;
    /**
     * A value listener receives the whole matching result again on every change, so without this
     * set each change would notify every open request again. Entries stay while the service runs.
     */
    private final Set<String> handledBookings = new HashSet<>();

    private final ValueEventListener requestListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            for (DataSnapshot child : snapshot.getChildren()) {
                FirebaseBooking booking = child.getValue(FirebaseBooking.class);
                // Skips unreadable rows, rows without a request for the driver, and rows already
                // notified.
                if (booking == null || booking.getDriverReceiveData() == null || handledBookings.contains(child.getKey())) {
                    continue;
                }
                // A missing time counts as 0. For example, bookingTime 1,000 and countdown 30,000
                // keep the request open until System.currentTimeMillis() passes 31,000; with both
                // missing the sum is 0, so the row is always skipped.
                long bookingTime = booking.getBookingTime() != null ? booking.getBookingTime() : 0;
                long countdown = booking.getDriverCountdown() != null ? booking.getDriverCountdown() : 0;
                // A request the driver already answered, or whose countdown has run out, is no longer open.
                boolean answered = booking.getUserReceiveData() != null && !booking.getUserReceiveData().isEmpty();
                if (answered || bookingTime + countdown < System.currentTimeMillis()) {
                    continue;
                }
                // Marked before notifying so that a snapshot arriving later never sends it again.
                handledBookings.add(child.getKey());
                presenter.sendNotification(booking.getDriverReceiveData());
            }
        }

        // Errors are ignored, and nothing subscribes again after a cancel.
        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    private final ValueEventListener bookingListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // The cast expects a string node; any other value type throws ClassCastException.
            String message = (String) snapshot.getValue();
            // The message already there when listening starts is the request the driver answered.
            if (message != null && lastBookingMessage != null && !message.equals(lastBookingMessage)) {
                presenter.sendNotification(message);
            }
            // Trace: with the first snapshot "A", nothing is sent and "A" is stored; then "B" is
            // sent; then "B" again is not sent. Storing "" for an absent value lets the first real
            // message count as new.
            lastBookingMessage = message != null ? message : "";
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    /**
     * After startForegroundService the service must call startForeground quickly, which
     * presenter.startForeground does in onCreate.
     */
    public static void start(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, FirebaseDatabaseService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, FirebaseDatabaseService.class));
    }

    /**
     * Listens for the requests of the driver now stored in DRIVER_ID.
     */
    public static void updateDriverId(Context context) {
        // When the service is not running nothing happens here; onCreate reads DRIVER_ID itself on
        // the next start.
        if (instance != null) {
            instance.listenRequests();
        }
    }

    /**
     * Listens to the booking now stored in CURRENT_BOOKING_ID.
     */
    public static void updateBookingId(Context context) {
        String bookingId = PreferenceManager.getDefaultSharedPreferences(context).getString("CURRENT_BOOKING_ID", "");
        // Writes the URL before listening, because listenBooking reads FirebasePreferences and not
        // CURRENT_BOOKING_ID; an empty id clears the URL and so stops listening.
        new FirebasePreferences(context).setDriverBookingUrl(bookingId.isEmpty() ? "" : FirebaseConstant.BOOKINGS_URL + bookingId);
        if (instance != null) {
            instance.listenBooking();
        }
    }

    public static void updateLocationListener(Context context, boolean isInProcess) {
        if (instance != null) {
            instance.presenter.updateLocationListener(isInProcess);
        }
    }

    /**
     * Tells the customer's side of the booking named in the message what the driver did.
     */
    public static void updateBooking(Context context, String json) {
        // json must parse into UserReceiveData.Data with an id. Gson returns null for null or
        // empty input, and getId then throws.
        String bookingId = new Gson().fromJson(json, UserReceiveData.Data.class).getId();
        // A non-empty value under USER_RECEIVE_DATA is what makes requestListener treat that
        // booking as answered.
        FirebaseDatabase.getInstance().getReference(FirebaseConstant.BOOKINGS_URL + bookingId)
                .child(FirebaseConstant.USER_RECEIVE_DATA).setValue(json);
        if (instance != null) {
            instance.presenter.updateLocationListener(json);
        }
    }

    /**
     * Reads CURRENT_BOOKING_ID at call time, so this works without the service running.
     */
    public static void notifyDebt(Context context, long debt) {
        currentBooking(context).child(FirebaseConstant.DEBT).setValue(debt);
    }

    public static void updatePayment(Context context, PaymentChanged paymentChanged) {
        currentBooking(context).child(FirebaseConstant.PAYMENT_CHANGED).setValue(paymentChanged);
    }

    private static DatabaseReference currentBooking(Context context) {
        String bookingId = PreferenceManager.getDefaultSharedPreferences(context).getString("CURRENT_BOOKING_ID", "");
        return FirebaseDatabase.getInstance().getReference(FirebaseConstant.BOOKINGS_URL + bookingId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that static helpers called during startup already reach this instance.
        instance = this;
        presenter = new FirebaseDatabasePresenter(this);
        presenter.startForeground(this);
        presenter.registerLocationListener();
        presenter.keepFirebaseOnline();
        presenter.connectSocket(PreferenceManager.getDefaultSharedPreferences(this).getString("driver_token", ""));
        listenRequests();
        listenBooking();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it, which runs onCreate again with fresh
        // preferences.
        return START_STICKY;
    }

    private void listenRequests() {
        if (requestQuery != null) {
            requestQuery.removeEventListener(requestListener);
            requestQuery = null;
        }
        // driverId still holds the previous driver here, so that driver is marked offline before
        // the id changes.
        setOnline(FirebaseConstant.DEFAULT_ONLINE_VALUE);
        driverId = PreferenceManager.getDefaultSharedPreferences(this).getString("DRIVER_ID", "");
        if (!driverId.isEmpty()) {
            // The online value is the current time, while the default value marks the driver
            // offline.
            setOnline(System.currentTimeMillis());
            requestQuery = FirebaseDatabase.getInstance().getReference(FirebaseConstant.BOOKINGS_URL)
                    .orderByChild(FirebaseConstant.DRIVER).equalTo(driverId);
            requestQuery.addValueEventListener(requestListener);
        }
    }

    private void listenBooking() {
        if (bookingReference != null) {
            bookingReference.removeEventListener(bookingListener);
            bookingReference = null;
        }
        // Reset so that the first snapshot of the new booking is taken as the one already
        // answered.
        lastBookingMessage = null;
        String url = new FirebasePreferences(this).getDriverBookingUrl();
        if (!url.isEmpty()) {
            bookingReference = FirebaseDatabase.getInstance().getReference(url).child(FirebaseConstant.DRIVER_RECEIVE_DATA);
            bookingReference.addValueEventListener(bookingListener);
        }
    }

    private void setOnline(long value) {
        if (!driverId.isEmpty()) {
            FirebaseDatabase.getInstance().getReference(FirebaseConstant.DRIVERS_URL + driverId)
                    .child(FirebaseConstant.ONLINE).setValue(value);
        }
    }

    /**
     * Called by the presenter, which holds this service as its view; nothing is written until a
     * driver id exists.
     */
    @Override
    public void updateFirebaseLocation(Map<String, Object> driverInfo) {
        if (!driverId.isEmpty()) {
            FirebaseDatabase.getInstance().getReference(FirebaseConstant.DRIVERS_URL + driverId)
                    .child(FirebaseConstant.LOCATION).setValue(driverInfo);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of true means the restart happens only when the flag was stored as false.
        if (!preferences.getBoolean("IS_RIDER_OFFLINE", true)) {
            RestartService.restartFirebase(this);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners come off before the offline write; driverId is still set, so setOnline reaches
        // the driver's node.
        if (requestQuery != null) {
            requestQuery.removeEventListener(requestListener);
        }
        if (bookingReference != null) {
            bookingReference.removeEventListener(bookingListener);
        }
        setOnline(FirebaseConstant.DEFAULT_ONLINE_VALUE);
        presenter.disconnectSocket();
        presenter.unregisterLocationListener();
        stopForeground(true);
        // Cleared last, so static helpers stop reaching this service only once it is fully torn
        // down.
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }
}
