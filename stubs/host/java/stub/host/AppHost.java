// The start: runs the app's launcher activity on Robolectric against the stub backend, doing the
// device's part (see Device) and, in order, the user steps given as arguments:
//   click:<view>   type:<view>=<text>   choose:<spinner>=<item n>   rate:<rating bar>=<stars>
//   menu:<toolbar item id>   navigation (the toolbar's navigation button)   wait:<seconds>
//   back (closes the dialog in front, if any)   gps:off   gps:on
// where <view> is a view id of the app's or the framework's (button1 is an AlertDialog's positive
// button), looked up in the dialog in front when it holds it, else in the activity; <list id>#<n>
// is row n of a list (tapped as a user would) and <list id>#<n>/<view id> a view in that row; and
// type:=<text> types into the field that has the focus (else the first field);
// and, on the customer's side, for the driver logged in:
//   book:<C, T, F or S>[/momo[/<customer's user id>]]   (cash, else paid by MoMo; the first customer by default)
//   customer-cancel:<reason>   (cancels the last booking made)
//   type-sms:<view id>   (types the last verification code the backend sent by SMS)
// and, on the administrator's side:
//   push:<title>   push-update:<version>   (a notice to every driver; one asking apps older than version to update)
// It prints each screen reached with its texts, and each toast, and saves PNGs under target/screens.
// It is the host's part, not a test: the test suite does not run it.
package stub.host;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Predicate;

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
                click(device, activity, step.substring(6));
            } else if (step.startsWith("type:")) {
                String[] parts = step.substring(5).split("=", 2);
                ((TextView) (parts[0].isEmpty() ? focused(activity) : find(device, activity, parts[0]))).setText(parts[1]);
            } else if (step.startsWith("choose:")) {
                String[] parts = step.substring(7).split("=", 2);
                ((AdapterView<?>) find(device, activity, parts[0])).setSelection(Integer.parseInt(parts[1]));
            } else if (step.startsWith("rate:")) {
                String[] parts = step.substring(5).split("=", 2);
                ((RatingBar) find(device, activity, parts[0])).setRating(Float.parseFloat(parts[1]));
            } else if (step.startsWith("menu:")) {
                menu(activity, step.substring(5));
            } else if (step.equals("navigation")) {
                navigation(activity);
            } else if (step.startsWith("gps:")) {
                device.gps(step.equals("gps:on"));
            } else if (step.startsWith("type-sms:")) {
                java.util.List<String> sms = Backend.get().state.sms;
                String last = sms.get(sms.size() - 1);
                ((TextView) find(device, activity, step.substring(9))).setText(last.substring(last.indexOf(": ") + 2));
            } else if (step.startsWith("push:")) {
                Backend.get().notifyDrivers(activity.getApplication(), step.substring(5), step.substring(5), "<p>" + step.substring(5) + "</p>", "");
            } else if (step.startsWith("push-update:")) {
                Backend.get().notifyDrivers(activity.getApplication(), "Update", "A new version is out", "", step.substring(12));
            } else if (step.startsWith("book:")) {
                String driverId = PreferenceManager.getDefaultSharedPreferences(activity).getString("DRIVER_ID", "");
                String[] parts = step.substring(5).split("/", 3);
                bookingId = Backend.get().book(driverId, parts[0], parts.length > 1 && parts[1].equals("momo") ? 1 : 0,
                        parts.length > 2 ? parts[2] : null).id;
            } else if (step.startsWith("customer-cancel:")) {
                Backend.get().customerCancel(bookingId, step.substring(16));
            } else if (step.equals("back") && Device.dialog() != null) {
                Device.dialog().onBackPressed();
            } else if (step.equals("back")) {
                activity.onBackPressed();
            } else if (!step.startsWith("wait:")) {
                throw new IllegalArgumentException("unknown step " + step);
            }
            device.waitFor(() -> false, step.startsWith("wait:") ? Long.parseLong(step.substring(5)) * 1000 : 3000);
            device.showChanges();
        }
        Backend.stop();
    }

    /** An id of the app's, else of the framework's, such as button1, button2 and button3 of an AlertDialog. */
    private static int id(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
    }

    /**
     * For a field made in code, with no id: the field that has the focus in the dialog in front, else
     * in the activity; with none, the first field there, which the user taps to focus it.
     */
    private static View focused(Activity activity) {
        Dialog dialog = Device.dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = root.findFocus() instanceof EditText ? root.findFocus() : field(root);
        if (view == null) {
            throw new IllegalArgumentException("no field on " + activity.getClass().getSimpleName());
        }
        view.requestFocus();
        return view;
    }

    private static EditText field(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = field(((ViewGroup) view).getChildAt(i));
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /** The view named: in the dialog in front when it holds it, else in the activity; in row n of a list for list#n/view. */
    private static View find(Device device, Activity activity, String name) {
        String[] path = name.split("/", 2);
        String[] list = path[0].split("#", 2);
        int id = id(activity, list[0]);
        Dialog dialog = Device.dialog();
        View view = id == 0 ? null : dialog != null && dialog.findViewById(id) != null ? dialog.findViewById(id) : activity.findViewById(id);
        if (view != null && list.length == 2) {
            view = row(device, view, Integer.parseInt(list[1]));
        }
        if (view != null && path.length == 2) {
            view = view.findViewById(id(activity, path[1]));
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Row n of a list (RecyclerView, ListView, or a layout of rows), scrolled into view. */
    private static View row(Device device, View list, int n) {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(n);
            device.settle();
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            return holder != null ? holder.itemView : null;
        }
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.setSelection(n);
            device.settle();
            return adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
        }
        return ((ViewGroup) list).getChildAt(n);
    }

    /** A tap: on a row of a ListView it goes to the item click, as a touch on the row would. */
    private static void click(Device device, Activity activity, String name) {
        View view = find(device, activity, name);
        if (name.contains("#") && !name.contains("/") && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** Taps the item of the toolbar in front (in the dialog, else in the activity) that holds it. */
    private static void menu(Activity activity, String name) {
        int id = id(activity, name);
        toolbar(activity, toolbar -> toolbar.getMenu().findItem(id) != null, "menu item " + name).getMenu().performIdentifierAction(id, 0);
    }

    /** Taps the navigation button of the toolbar in front, the one that shows a navigation icon. */
    private static void navigation(Activity activity) {
        Toolbar toolbar = toolbar(activity, bar -> bar.getNavigationIcon() != null, "navigation button");
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
    }

    /** The toolbar shown in the dialog in front, else in the activity, that is what the step looks for. */
    private static Toolbar toolbar(Activity activity, Predicate<Toolbar> what, String name) {
        Dialog dialog = Device.dialog();
        for (View root : new View[]{dialog != null ? dialog.getWindow().getDecorView() : null, activity.getWindow().getDecorView()}) {
            Toolbar toolbar = root != null ? toolbar(root, what) : null;
            if (toolbar != null) {
                return toolbar;
            }
        }
        throw new IllegalArgumentException("no " + name + " on " + activity.getClass().getSimpleName());
    }

    private static Toolbar toolbar(View view, Predicate<Toolbar> what) {
        if (view instanceof Toolbar && view.isShown() && what.test((Toolbar) view)) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar toolbar = toolbar(((ViewGroup) view).getChildAt(i), what);
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }
}
