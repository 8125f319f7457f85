// The device's part when the app runs on Robolectric: permissions granted, GPS on with a fix, the
// main looper run while background work finishes, the activities and services the app starts
// brought up as Android would, results handed back, and a photo picked from the gallery when asked. Used by the start (AppHost) and the tests.
package stub.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceIdService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import vn.fenvivan.gxodriver.fcm.MyFirebaseInstanceIDService;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    public static final double LATITUDE = 10.7769;
    public static final double LONGITUDE = 106.7009;

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> running = new HashSet<>();
    /** For an activity started for a result: who asked, and with which intent. */
    private final Map<ActivityController<? extends Activity>, Object[]> resultTargets = new LinkedHashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private Activity shown;
    private Dialog shownDialog;
    private List<String> shownTexts;
    private int screen;
    private int toasts;
    private boolean report;

    /** Grants location, turns GPS on with a fix, plays sounds, and lets Play services hand the app its token. */
    public Device() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LATITUDE, LONGITUDE));
        // Frames come as the device's clock moves, which it does with real time (see waitFor), and
        // not as fast as an endless animation asks for them.
        ShadowChoreographer.setPaused(true);
        // The device plays every sound the app gives it; each lasts 400 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        startService(new Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT).setClass(app, MyFirebaseInstanceIDService.class));
    }

    /** Prints each screen the app reaches, with its texts, and each toast, and saves a PNG of each screen under target/screens. */
    public Device reporting() {
        report = true;
        return this;
    }

    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The user turns GPS off or on in the device's settings. */
    public void gps(boolean on) {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The device moves: every location listener hears the new fix. */
    public void moveTo(double latitude, double longitude) {
        Location location = fix(latitude, longitude);
        shadowOf(locationManager).simulateLocation(location);
        Location passive = new Location(location);
        passive.setProvider(LocationManager.PASSIVE_PROVIDER);
        shadowOf(locationManager).simulateLocation(passive);
    }

    public <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> previous : activities) {
                previous.get().finish();
            }
        }
        for (ActivityController<? extends Activity> previous : activities) {
            stop(previous);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        activities.add(controller);
        controller.setup();
        running.add(controller);
        if (report) {
            show();
        }
        settle();
        return controller.get();
    }

    private void stop(ActivityController<? extends Activity> controller) {
        if (running.remove(controller)) {
            controller.pause().stop();
        }
        if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    private static boolean isImagePick(Intent intent) {
        Intent target = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        return target != null && Intent.ACTION_GET_CONTENT.equals(target.getAction()) && "image/*".equals(target.getType());
    }

    /** The photo the user picks from the gallery: a plain 800 x 600 picture. */
    private File picture() {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F7FBF);
        File file = new File(app.getCacheDir(), "gallery-" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Finished activities go away, and the one they covered comes back to the front; true if anything changed. */
    private boolean tidy() {
        boolean changed = false;
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Object[] target = resultTargets.remove(controller);
            if (target != null && controller.get().isFinishing()) {
                shadowOf((Activity) target[0]).receiveResult((Intent) target[1], shadowOf(controller.get()).getResultCode(),
                        shadowOf(controller.get()).getResultIntent());
            } else if (target != null) {
                resultTargets.put(controller, target);
            }
            if (controller.get().isFinishing()) {
                stop(controller);
                activities.remove(controller);
                changed = true;
            }
        }
        if (!activities.isEmpty()) {
            ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
            if (!running.contains(top)) {
                top.restart().start().resume();
                running.add(top);
                changed = true;
            }
        }
        return changed;
    }

    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            String name = type.getName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every screen and service, as when the app's process ends. */
    public void close() {
        for (ActivityController<? extends Activity> controller : activities) {
            controller.get().finish();
            stop(controller);
        }
        activities.clear();
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public boolean isRunning(Class<? extends Service> type) {
        return services.containsKey(type.getName());
    }

    /** Lets a frame's time pass, then runs the main looper and what the app starts or stops until nothing is left to do now. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Activity caller = current();
                ShadowActivity.IntentForResult forResult = caller != null ? shadowOf(caller).peekNextStartedActivityForResult() : null;
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(caller).getNextStartedActivityForResult();
                } else {
                    forResult = null;
                }
                ComponentName component = next.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    try {
                        launch(Class.forName(component.getClassName()).asSubclass(Activity.class), next);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                    if (forResult != null) {
                        resultTargets.put(activities.get(activities.size() - 1), new Object[]{caller, next});
                    }
                } else if (forResult != null && isImagePick(next)) {
                    shadowOf(caller).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
                } else if (report) {
                    System.out.println("device: " + next.getAction() + " " + next.getData());
                }
                continue;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(service);
                continue;
            }
            Intent stopped = shadowOf(app).getNextStoppedService();
            if (stopped != null && stopped.getComponent() != null) {
                ServiceController<? extends Service> controller = services.remove(stopped.getComponent().getClassName());
                if (controller != null) {
                    controller.destroy();
                }
                continue;
            }
            if (tidy()) {
                continue;
            }
            break;
        }
        if (report) {
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            show();
        }
    }

    /** Settles again and again, while background work goes on and the clock moves on, until the condition holds. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            settle();
            drawFrame();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** A frame of the screen in front is drawn, so a view that moves on as it draws (a drawer sliding open) moves on. */
    private void drawFrame() {
        Activity activity = current();
        if (activity != null) {
            View view = activity.getWindow().getDecorView();
            Picture picture = new Picture();
            view.draw(picture.beginRecording(Math.max(1, view.getWidth()), Math.max(1, view.getHeight())));
            picture.endRecording();
        }
    }

    /** The activity in front: the last one started that has not finished. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    /**
     * The last dialog shown that still shows, other than a loading indicator; one whose activity is
     * gone went with it, and one whose activity another covers is behind that one.
     */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof ProgressDialog)
                    && !(context instanceof Activity && (((Activity) context).isDestroyed() || !((Activity) context).isResumed()))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts shown in a view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void show() {
        show(false);
    }

    /** After a user's step: the screen in front again when its texts changed, though it is the same screen. */
    public void showChanges() {
        show(true);
    }

    private void show(boolean changes) {
        Activity activity = current();
        Dialog dialog = dialog();
        if (activity == null) {
            return;
        }
        View view = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<String> texts = texts(view);
        if (activity == shown && dialog == shownDialog && !(changes && !texts.equals(shownTexts))) {
            return;
        }
        shown = activity;
        shownDialog = dialog;
        shownTexts = texts;
        System.out.println("screen: " + activity.getClass().getSimpleName() + (dialog != null ? " with a dialog" : "")
                + " " + texts);
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
        }
    }

    private void save(View view, String name) {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++screen, name));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("saved: " + file.getPath());
        } catch (IOException e) {
            System.out.println("not saved: " + e);
        }
    }
}
