/*
 * Exercises the driver's records screens (trip history, notices, monthly statistics, password
 * change and support) against a stub backend whose state each test seeds or alters before driving
 * the UI. Most tests start from home(), which stores credentials in the default preferences,
 * launches the intro screen and waits for the automatic login to save a driver id, so later
 * screens can query the backend for that driver. Lists are read through rows() and labels through
 * text(), and assertions poll with device.waitFor because the screens fill in asynchronously. Some
 * tests swap backend answers by host and path to force failures, and check dialogs, toasts, posted
 * notifications and started intents through Robolectric shadows.
 */
package vn.fenvivan.gxodriver;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import stub.backend.State;
import stub.host.Device;
import vn.fenvivan.general.SupportActivity;
import vn.fenvivan.general.activeandroid.UnseenNotification;
import vn.fenvivan.general.utils.MD5;
import vn.fenvivan.gxodriver.activity.BookingHistoryActivity;
import vn.fenvivan.gxodriver.activity.ChangePasswordActivity;
import vn.fenvivan.gxodriver.activity.FeedBackCustomerActivity;
import vn.fenvivan.gxodriver.activity.HistoryActivity;
import vn.fenvivan.gxodriver.activity.HistoryDetailActivity;
import vn.fenvivan.gxodriver.activity.NotificationActivity;
import vn.fenvivan.gxodriver.activity.NotificationDetailActivity;
import vn.fenvivan.gxodriver.activity.StatisticalActivity;
import vn.fenvivan.gxodriver.activity.StatisticsActivity;
import vn.fenvivan.gxodriver.dialog.FirebaseMessageDialog;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends AppTest {

    /**
     * The application's default preferences, the same store the app reads and writes for
     * account_email, account_password, driver_token and DRIVER_ID; writing here drives the
     * automatic login, and reading shows what the app saved.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** The seeded driver at home after logging in by itself. */
    private DriverActivity home(String email, String password) {
        // The password goes in already hashed, in the form the login screen itself keeps, so the
        // intro screen can log in without the form, as
        // StartAndLoginTest.storedCredentialsLogInByThemselves also checks.
        prefs.edit().putString("account_email", email).putString("account_password", MD5.encrypt(password)).apply();
        device.launch(IntroActivity.class);
        DriverActivity home = await(DriverActivity.class);
        // Reaching DriverActivity is not enough: history and statistics need the driver id, so
        // this waits up to 10 s until DRIVER_ID differs from the empty default.
        assertTrue(device.waitFor(() -> !prefs.getString("DRIVER_ID", "").isEmpty(), 10000));
        return home;
    }

    /**
     * Counts adapter items rather than laid-out children, so rows scrolled off screen still count;
     * a list whose adapter is not yet set counts as 0 instead of throwing.
     */
    private static int rows(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void historyPagesThroughTheTripsAndOpensOne() {
        click(home("an.nguyen@driver.example", "123456"), R.id.lnlHistory);
        HistoryActivity history = await(HistoryActivity.class);
        // The first page holds ten trips; the rest only arrive when the list is scrolled past its
        // end.
        assertTrue(device.waitFor(() -> rows(history, R.id.rvHistory) == 10, 10000));
        RecyclerView list = history.findViewById(R.id.rvHistory);
        // Jumping to the tenth row and then 2000 px further pushes the list past its last item,
        // which is what fetches the next page; the seeded history then totals 12 trips.
        list.scrollToPosition(9);
        list.scrollBy(0, 2000);
        assertTrue(device.waitFor(() -> rows(history, R.id.rvHistory) == 12, 10000));
        // The newest trip is the finished ride of today.
        list.scrollToPosition(0);
        // scrollToPosition only asks for a layout, so without this wait getChildAt(0) could return
        // null.
        assertTrue(device.waitFor(() -> list.getChildCount() > 0, 5000));
        list.getChildAt(0).performClick();
        BookingHistoryActivity trip = await(BookingHistoryActivity.class);
        // The booking id is filled in after the detail screen's own request returns, hence the
        // wait instead of a direct read.
        assertTrue(device.waitFor(() -> "T901".equals(text(trip, R.id.tvBookingId)), 10000));
        assertEquals(trip.getString(R.string.status_completed), text(trip, R.id.tvBookingStatus));
    }

    @Test
    public void aDriverWithoutTripsGetsAnEmptyHistory() {
        // The driver's uuid is blanked in the stub state before login; the test then expects an
        // empty list and the history screen still open rather than closed by an error.
        State.Driver driver = backend.state.driverByEmail("dung.pham@driver.example");
        driver.uuid = "";
        click(home("dung.pham@driver.example", "dung2018"), R.id.lnlHistory);
        HistoryActivity history = await(HistoryActivity.class);
        // The predicate never holds, so this is only a one-second pause for the request to finish;
        // its result is ignored.
        device.waitFor(() -> false, 1000);
        assertEquals(0, rows(history, R.id.rvHistory));
        assertTrue(device.current() instanceof HistoryActivity);
    }

    @Test
    public void statisticsChartTheIncomeOfThisMonth() {
        click(home("an.nguyen@driver.example", "123456"), R.id.lnlStatistical);
        StatisticsActivity statistics = await(StatisticsActivity.class);
        BarChart income = statistics.findViewById(R.id.bcDayIncome);
        assertTrue(device.waitFor(() -> income.getData() != null, 10000));
        // The expected income comes from the stub, not the chart: it adds costPromo of each
        // "success" booking whose bookingTime falls in the current month and year of the default
        // time zone, e.g. two such bookings of 26,000 and 50,000 give 76,000, which must equal the
        // sum of every bar in every data set.
        Calendar now = Calendar.getInstance();
        float total = 0;
        long expected = 0;
        for (IBarDataSet set : income.getData().getDataSets()) {
            for (BarEntry entry : set.getValues()) {
                total += entry.getY();
            }
        }
        for (State.Booking booking : backend.state.bookings) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(booking.bookingTime);
            if (booking.status.equals("success") && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    && at.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                expected += booking.costPromo;
            }
        }
        // Keeps the test from passing when both sums are zero because no booking falls in this
        // month.
        assertTrue(expected > 0);
        // The chart total is summed in float, so a 0.5 tolerance absorbs rounding while still
        // catching any missing or extra booking.
        assertEquals(expected, total, 0.5);
    }

    @Test
    public void anErrorPageIsAConnectionFailureOnEachRecordsScreen() {
        home("an.nguyen@driver.example", "123456");
        // Closes the home screen so each records screen below is launched on its own, after login
        // has stored the driver id.
        device.close();
        String error = "<html>502 Bad Gateway</html>";
        // Each request these screens make is answered with an HTML error page instead of the
        // expected body; keys are host and path without a scheme.
        backend.answers.put("www.rideapp.example/api/loadhistory_lm.php", error);
        backend.answers.put("www.backend.example/api/loadnotify.php", error);
        backend.answers.put("www.driver-stats.example/api/getStatisticsMonth_1.php", error);
        backend.answers.put("203.0.113.10:3000/apiCount/tk-101-a7f3/app_driver/app_history_trading/driver_id/101/trading_status/success", error);
        // For each screen the bad body must raise the connection-failure dialog and leave no
        // progress dialog showing, and device.close clears it before the next launch.
        for (Class<? extends Activity> screen : Arrays.asList(HistoryActivity.class, NotificationActivity.class, StatisticsActivity.class)) {
            Activity activity = device.launch(screen);
            assertTrue(dialogText().contains(activity.getString(R.string.dialog_connection_fail)));
            // No loading is left over the screen.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
            }
            device.close();
        }
        // The override above covers only the count path with trading_status/success, so the
        // cancelled count must still show its seeded 2.
        StatisticalActivity counts = device.launch(StatisticalActivity.class);
        assertTrue(device.waitFor(() -> "2".equals(text(counts, R.id.text_total_cancelled)), 10000));
    }

    @Test
    public void notificationsListTheNoticesAndOpenOne() {
        click(home("an.nguyen@driver.example", "123456"), R.id.lnlNotification);
        NotificationActivity notifications = await(NotificationActivity.class);
        // Two notices are seeded for this driver; the second wait makes sure both rows are laid
        // out before the first is clicked.
        assertTrue(device.waitFor(() -> rows(notifications, R.id.rvNotifications) == 2, 10000));
        RecyclerView list = notifications.findViewById(R.id.rvNotifications);
        assertTrue(device.waitFor(() -> list.getChildCount() == 2, 5000));
        list.getChildAt(0).performClick();
        NotificationDetailActivity detail = await(NotificationDetailActivity.class);
        // Device.texts gathers the texts of the detail window, and the first row's notice title
        // must be among them.
        assertTrue(Device.texts(detail.getWindow().getDecorView()).contains("New year bonus"));
    }

    @Test
    public void aPushAddsAnUnseenNoticeWithItsNotification() {
        DriverActivity home = home("an.nguyen@driver.example", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // The last argument is the version; an empty one means a plain notice, whereas a version
        // makes it an update push as in the next test.
        assertTrue(backend.notifyDrivers(app, "Holiday", "Double fares on Sunday", "<p>Giá gấp đôi: 100% #CN</p>", ""));
        // Both the stored unseen count and the home screen's badge must reach 1.
        assertTrue(device.waitFor(() -> UnseenNotification.count() == 1 && "1".equals(text(home, R.id.tvUnseen)), 10000));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The most recent notification is the last one the shadow manager recorded.
        Notification posted = shadowOf(manager).getAllNotifications().get(shadowOf(manager).getAllNotifications().size() - 1);
        assertEquals("Holiday", shadowOf(posted).getContentTitle().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        // The target is the NotificationDetailActivity of the general package, not the gxodriver
        // activity of the same simple name imported above.
        assertEquals(vn.fenvivan.general.NotificationDetailActivity.class.getName(), opens.getComponent().getClassName());
        // A later notice has its own notification, and the first still opens its own content, as it is.
        assertTrue(backend.notifyDrivers(app, "Rain", "Take care", "<p>Rain</p>", ""));
        assertTrue(device.waitFor(() -> UnseenNotification.count() == 2, 10000));
        // If both notifications shared one pending intent whose extras were replaced, this title
        // would read "Rain"; it must stay "Holiday".
        assertEquals("Holiday", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("NOTIFICATION_TITLE"));
        Activity detail = device.launch(vn.fenvivan.general.NotificationDetailActivity.class, opens);
        // Content carrying non-ASCII text and characters such as '%' and '#', which have meaning
        // in URLs, must reach the WebView byte for byte through loadDataWithBaseURL.
        assertEquals("<p>Giá gấp đôi: 100% #CN</p>", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        detail.finish();
        // Lets the finish take effect before the home screen is clicked again.
        device.settle();
        // The notice has no picture, and the list lays it out with the others.
        click(home, R.id.lnlNotification);
        RecyclerView list = await(NotificationActivity.class).findViewById(R.id.rvNotifications);
        // The adapter holds the two seeded and the two pushed notices, and the test expects
        // exactly three of them laid out as children.
        assertTrue(device.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && list.getChildCount() == 3, 10000));
    }

    @Test
    public void aPushForANewerVersionTakesTheDriverOfflineAndAsksToUpdate() {
        State.Driver driver = backend.state.driverByEmail("an.nguyen@driver.example");
        // Marking the driver online in the stub is what makes login start FirebaseDatabaseService,
        // which the update push must then stop.
        driver.status = "online";
        home("an.nguyen@driver.example", "123456");
        assertTrue(device.waitFor(() -> device.isRunning(FirebaseDatabaseService.class), 10000));
        // A non-empty version of 2.0.0 turns the push into an update request.
        backend.notifyDrivers(RuntimeEnvironment.getApplication(), "Update", "Please update", "", "2.0.0");
        ClearActivity clear = await(ClearActivity.class);
        // ClearActivity must stay open, since it carries the update dialog naming the version.
        assertFalse(clear.isFinishing());
        assertTrue(dialogText().contains("2.0.0"));
        // The push must also set the driver offline in the backend and stop the service.
        assertTrue(device.waitFor(() -> "offline".equals(driver.status) && !device.isRunning(FirebaseDatabaseService.class), 10000));
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightOldOneAndAConfirmation() {
        click(home("an.nguyen@driver.example", "123456"), R.id.btnChangePassword);
        ChangePasswordActivity change = await(ChangePasswordActivity.class);
        type(change, R.id.edtOldPassword, "123456");
        type(change, R.id.edtNewPassword, "abcdef");
        type(change, R.id.edtConfirmPassword, "abcdeg");
        click(change, R.id.btnChangePassword);
        // A confirmation that differs from the new password puts the mismatch error on the
        // new-password field, not on the confirmation.
        assertEquals(change.getString(R.string.error_password_not_match), ((EditText) change.findViewById(R.id.edtNewPassword)).getError().toString());
        type(change, R.id.edtNewPassword, "abc");
        type(change, R.id.edtConfirmPassword, "abc");
        click(change, R.id.btnChangePassword);
        // Matching but three letters long, the password is refused for its length; the six-letter
        // one below passes.
        assertEquals(change.getString(R.string.error_password_length), ((EditText) change.findViewById(R.id.edtNewPassword)).getError().toString());
        type(change, R.id.edtNewPassword, "abcdef");
        type(change, R.id.edtConfirmPassword, "abcdef");
        // An empty answer is a failed connection, and nothing is kept.
        backend.answers.put("api.driverservice.example/api/driver/change/password", "");
        click(change, R.id.btnChangePassword);
        assertTrue(dialogText().contains(change.getString(R.string.dialog_connection_fail)));
        Device.dialog().dismiss();
        // Clearing every override restores the stub's normal answers for the retry.
        backend.answers.clear();
        click(change, R.id.btnChangePassword);
        // After success the preferences and the backend must hold the same fixed hash of the new
        // password, compared as a literal.
        assertTrue(device.waitFor(() -> "e8d034891255c3290cfb2a369f7cf5a2".equals(prefs.getString("account_password", "")), 10000));
        assertEquals("e8d034891255c3290cfb2a369f7cf5a2", backend.state.driverByEmail("an.nguyen@driver.example").passwordMd5);
    }

    @Test
    public void supportSendsFeedbackAndDialsTheHotline() {
        click(home("an.nguyen@driver.example", "123456"), R.id.btnSupport);
        SupportActivity support = await(SupportActivity.class);
        click(support, R.id.btnSend);
        assertTrue(device.waitFor(() -> Device.dialog() != null, 5000));
        // Lets the feedback dialog finish showing before its field is filled.
        device.settle();
        ((EditText) Device.dialog().findViewById(R.id.edtContent)).setText("The map is slow");
        Device.dialog().findViewById(R.id.btnSend).performClick();
        // The stub records each mail prefixed with the driver's token and a colon.
        assertTrue(device.waitFor(() -> backend.state.mails.contains("tk-101-a7f3: The map is slow"), 10000));
        assertTrue(device.waitFor(() -> support.getString(R.string.toast_success_feedback).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The screen turns with the dialog open: the dialog the system makes again sends all the same.
        ActivityController<SupportActivity> turned = Robolectric.buildActivity(SupportActivity.class, support.getIntent()).setup();
        click(turned.get(), R.id.btnSend);
        device.settle();
        Bundle state = new Bundle();
        turned.saveInstanceState(state).pause().stop().destroy();
        turned = Robolectric.buildActivity(SupportActivity.class, support.getIntent()).setup(state);
        // The restored dialog fragment is found by its tag; a null here would throw on the next
        // line, so the tag must match what the screen uses.
        DialogFragment again = (DialogFragment) turned.get().getFragmentManager().findFragmentByTag("FeedbackDialog");
        ((EditText) again.getDialog().findViewById(R.id.edtContent)).setText("Sent after turning");
        again.getDialog().findViewById(R.id.btnSend).performClick();
        assertTrue(device.waitFor(() -> backend.state.mails.contains("tk-101-a7f3: Sent after turning"), 10000));
        click(support, R.id.btnCall);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A dial intent only opens the dialer with the number filled in, so no call permission is
        // needed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:19001234", dial.getData().toString());
    }

    @Test
    public void theScreensNothingStartsShowWhatTheBackendGives() {
        // Logging in only stores the driver's credentials and id; every screen below is launched
        // directly, as nothing in the app's flow starts them here.
        home("an.nguyen@driver.example", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // The TRADING_ID extra chooses which seeded booking the detail screen loads.
        HistoryDetailActivity detail = device.launch(HistoryDetailActivity.class,
                new Intent(app, HistoryDetailActivity.class).putExtra("TRADING_ID", "T904"));
        assertTrue(device.waitFor(() -> "T904".equals(text(detail, R.id.tvBookingId)), 10000));
        device.close();

        // A courier trip's charges: 21,000 delivery and 5,000 service make the 26,000 total.
        backend.state.booking("C902").serviceCharge = 5000;
        HistoryDetailActivity courier = device.launch(HistoryDetailActivity.class,
                new Intent(app, HistoryDetailActivity.class).putExtra("TRADING_ID", "C902"));
        // The details button gets its listener only once the booking has loaded, so clicking
        // earlier would do nothing.
        assertTrue(device.waitFor(() -> courier.findViewById(R.id.btnViewBookingDetails).hasOnClickListeners(), 10000));
        click(courier, R.id.btnViewBookingDetails);
        // The delivery charge shows with comma grouping.
        assertTrue(dialogText().contains("21,000"));
        device.close();

        // Launched with no extras, the screen must still list the seeded customer feedback.
        FeedBackCustomerActivity feedback = device.launch(FeedBackCustomerActivity.class);
        assertTrue(device.waitFor(() -> Device.texts(feedback.getWindow().getDecorView()).contains("Very friendly and on time"), 10000));
        device.close();

        // The income goes in as an extra; the three counts come from the backend.
        StatisticalActivity counts = device.launch(StatisticalActivity.class, new Intent(app, StatisticalActivity.class).putExtra("INCOME", 376000));
        // 10 finished, 2 cancelled and 1 skipped: each count in its own field.
        assertTrue(device.waitFor(() -> "10".equals(text(counts, R.id.text_total_completed))
                && "1".equals(text(counts, R.id.text_total_skipped)) && "2".equals(text(counts, R.id.text_total_cancelled)), 10000));
        device.close();

        // The message dialog is an activity fed by title and message extras.
        device.launch(FirebaseMessageDialog.class, new Intent(app, FirebaseMessageDialog.class)
                .putExtra("FIREBASE_TITLE", "Notice").putExtra("FIREBASE_MSG", "Roads closed downtown"));
        assertTrue(dialogText().contains("Roads closed downtown"));
    }
}
