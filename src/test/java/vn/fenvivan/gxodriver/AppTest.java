/*
 * Base class for the app's Robolectric tests. Before each test it collects uncaught exceptions,
 * starts the stub backend and opens a Device. After each test it closes them, then fails the test
 * if the backend saw plain-http traffic or any thread threw. Subclasses drive screens through
 * await, awaitDialog and dialogText, which poll the device for up to 10 seconds, and through type
 * and click, which act directly on views found by id.
 */
package vn.fenvivan.gxodriver;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Backend;
import stub.host.Device;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app on Robolectric against the stub backend, with the device's part done by Device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    protected Device device;
    /** What the app threw on a thread of its own, which on a device ends the app. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // Installed before the backend and app start, so a throw on any app thread lands in
        // crashes instead of going unseen by the test thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        backend = Backend.start();
        device = new Device();
    }

    @After
    public void stopBackend() {
        device.close();
        Backend.stop();
        // The handler is cleared and the device and backend are stopped before the checks, so a
        // failed assertion still leaves nothing running.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue("sent in plain http: " + backend.cleartext, backend.cleartext.isEmpty());
        assertTrue("crashed: " + crashes, crashes.isEmpty());
    }

    protected <T extends Activity> T await(final Class<T> type) {
        assertTrue("no " + type.getSimpleName() + " but " + device.current(),
                device.waitFor(() -> type.isInstance(device.current()), 10000));
        return type.cast(device.current());
    }

    protected Dialog awaitDialog() {
        assertTrue("no dialog on " + device.current(), device.waitFor(() -> Device.dialog() != null, 10000));
        return Device.dialog();
    }

    protected String dialogText() {
        // Gathers the texts in the dialog's view tree, one per line, so callers can check them
        // with contains.
        return String.join("\n", Device.texts(awaitDialog().getWindow().getDecorView()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the view's click listener at once on the test thread, with no touch
     * events.
     */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
