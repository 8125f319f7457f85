// The start: runs the app's launcher activity on Robolectric against the stub backend, doing the
// device's part (see Device) and, in order, the user steps given as arguments:
//   click:<view id>   type:<view id>=<text>   wait:<seconds>   back
// and, on the customer's side, for the driver logged in:
//   book:<C, T, F or S>   customer-cancel:<reason>   (cancels the last booking made)
//   type-sms:<view id>   (types the last verification code the backend sent by SMS)
// and, on the administrator's side:
//   push:<title>   push-update:<version>   (a notice to every driver; one asking apps older than version to update)
// It prints each screen reached with its texts and saves PNGs under target/screens.
// It is the host's part, not a test: the test suite does not run it.
package stub.host;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.backend.Backend;
import vn.fenvivan.gxodriver.IntroActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The test runs in Robolectric's own class loader, so the steps go by a system property.
        System.setProperty("apphost.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private String bookingId;

    @Test
    public void run() throws Exception {
        Backend.start();
        Device device = new Device().reporting();
        device.launch(IntroActivity.class);
        device.waitFor(() -> false, 3000);
        for (String step : System.getProperty("apphost.steps", "").split("\n")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("step: " + step);
            Activity activity = device.current();
            if (step.startsWith("click:")) {
                find(activity, step.substring(6)).performClick();
            } else if (step.startsWith("type:")) {
                String[] parts = step.substring(5).split("=", 2);
                ((TextView) find(activity, parts[0])).setText(parts[1]);
            } else if (step.startsWith("type-sms:")) {
                java.util.List<String> sms = Backend.get().state.sms;
                String last = sms.get(sms.size() - 1);
                ((TextView) find(activity, step.substring(9))).setText(last.substring(last.indexOf(": ") + 2));
            } else if (step.startsWith("push:")) {
                Backend.get().notifyDrivers(activity.getApplication(), step.substring(5), step.substring(5), "<p>" + step.substring(5) + "</p>", "");
            } else if (step.startsWith("push-update:")) {
                Backend.get().notifyDrivers(activity.getApplication(), "Update", "A new version is out", "", step.substring(12));
            } else if (step.startsWith("book:")) {
                String driverId = PreferenceManager.getDefaultSharedPreferences(activity).getString("DRIVER_ID", "");
                bookingId = Backend.get().book(driverId, step.substring(5)).id;
            } else if (step.startsWith("customer-cancel:")) {
                Backend.get().customerCancel(bookingId, step.substring(16));
            } else if (step.equals("back")) {
                activity.onBackPressed();
            } else if (!step.startsWith("wait:")) {
                throw new IllegalArgumentException("unknown step " + step);
            }
            device.waitFor(() -> false, step.startsWith("wait:") ? Long.parseLong(step.substring(5)) * 1000 : 3000);
        }
        Backend.stop();
    }

    private static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id != 0 ? activity.findViewById(id) : null;
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }
}
