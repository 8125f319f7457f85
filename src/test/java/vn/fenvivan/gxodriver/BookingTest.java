/*
 * Tests the driver's trip flow against the stub backend. A driver is logged in and put online, the
 * backend books a trip for driver 101, and the driver answers the request screen. Each test then
 * checks the messages, statuses and payments the backend recorded. online, accepted and step form
 * the shared path: online launches from the intro screen, accepted adds a booking and confirms it,
 * and step presses a trip button and waits until the backend hears the matching status. Some tests
 * also read the realtime database and the trip's map directly, to see what reached the customer.
 */
package vn.fenvivan.gxodriver;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import stub.backend.State;
import stub.host.Device;
import vn.fenvivan.general.utils.MD5;
import vn.fenvivan.gxodriver.activity.BookingActivity;
import vn.fenvivan.gxodriver.activity.NewRequestActivity;
import vn.fenvivan.gxodriver.base.BaseFullMapsActivity;
import vn.fenvivan.gxodriver.dialog.ShowDialogUserCancelActivity;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTest {

    /**
     * These are the app's own default preferences, so the test can seed the stored account and
     * read back the driver id and booking id the app saves.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Set by online and read by the status waits, since the backend changes its fields while the
     * app runs.
     */
    private State.Driver driver;
    /**
     * The booking under test, set by accepted or by a test itself; step and the assertions read
     * its driverMessages and status.
     */
    private State.Booking current;

    /** The seeded driver, logged in and online at home. */
    private DriverActivity online() {
        driver = backend.state.driverByEmail("an.nguyen@driver.example");
        // The seeded driver is marked online on the backend before launch, so the app starts with
        // the driver online.
        driver.status = "online";
        // The password is stored already hashed with MD5, so the intro screen can log in without
        // going through the login form.
        prefs.edit().putString("account_email", driver.email).putString("account_password", MD5.encrypt("123456")).apply();
        device.launch(IntroActivity.class);
        DriverActivity home = await(DriverActivity.class);
        // Reaching home is not enough: the wait also needs the service running and DRIVER_ID saved
        // as 101, the id the backend books against.
        assertTrue(device.waitFor(() -> device.isRunning(FirebaseDatabaseService.class)
                && "101".equals(prefs.getString("DRIVER_ID", "")), 10000));
        return home;
    }

    private static String texts(Activity activity) {
        // Joins the screen's texts with | so a test can look for one address or amount with
        // contains.
        return String.join("|", Device.texts(activity.getWindow().getDecorView()));
    }

    private BookingActivity accepted(String type) {
        online();
        current = backend.book("101", type);
        NewRequestActivity request = await(NewRequestActivity.class);
        // A shown request puts the driver offline on the backend; the test waits for that before
        // confirming, so the accept comes after it.
        assertTrue(device.waitFor(() -> "offline".equals(driver.status), 5000));
        click(request, R.id.btnConfirm);
        BookingActivity trip = await(BookingActivity.class);
        // A filled pickup address marks that the booking details have loaded on the trip screen.
        assertTrue(device.waitFor(() -> ((TextView) trip.findViewById(R.id.tvAddressFrom)).length() > 0, 10000));
        return trip;
    }

    private void step(BookingActivity trip, int button, String status) {
        click(trip, button);
        // Waits on the backend's driverMessages rather than on the screen, so the status must
        // actually have been sent; on a timeout the message lists what did arrive.
        assertTrue(status + " not reached: " + current.driverMessages, device.waitFor(() -> current.driverMessages.contains(status), 10000));
        // Then waits until no progress dialog is showing, so the next click does not land while a
        // request is still running; any other kind of dialog may stay open.
        assertTrue(device.waitFor(() -> Device.dialog() == null || !(Device.dialog() instanceof ProgressDialog), 5000));
    }

    @Test
    public void aRequestIsAcceptedAndCarriedOutToTheRating() {
        BookingActivity trip = accepted("T");
        assertTrue(device.waitFor(() -> "inprocess".equals(driver.status) && current.driverMessages.contains("accept"), 10000));
        assertEquals("accept", current.driverStatus);
        // The service starts again within the countdown: the request already answered is not offered again.
        FirebaseDatabaseService.stop(trip);
        device.settle();
        FirebaseDatabaseService.start(trip);
        assertFalse(device.waitFor(() -> device.current() instanceof NewRequestActivity, 2000));
        assertTrue(texts(trip).contains("Ben Thanh Market, Le Loi, District 1"));
        // The route to the customer is drawn from the directions the backend gives.
        assertTrue(device.waitFor(() -> !mapOf(trip).polylines.isEmpty(), 10000));
        // Closes the dialog still open on the trip screen so the buttons under it can be pressed.
        Device.dialog().dismiss();

        step(trip, R.id.btnImHere, "arrived");
        assertEquals("arrived", current.driverStatus);
        // With cash, the wallet goes from the seeded 120,000 that HomeTest shows down by 5,200,
        // which is 20% of 26,000, to 114,800.
        step(trip, R.id.btnPickup, "arriving");
        // Cash: the 20% commission of the 26,000 fare left the wallet.
        assertEquals("114800", driver.cost);

        // Completing the trip opens a receipt, and confirming the receipt opens the rating dialog;
        // the wait below looks for that dialog's userRating view.
        click(trip, R.id.btnCompleteOrder);
        String receipt = dialogText();
        assertTrue(receipt, receipt.contains("26,000 VNĐ"));
        Device.dialog().findViewById(R.id.btnComfirm).performClick();
        assertTrue(device.waitFor(() -> Device.dialog() != null && Device.dialog().findViewById(R.id.userRating) != null, 5000));
        // Runs pending device work before the rating is set and sent.
        device.settle();
        ((RatingBar) Device.dialog().findViewById(R.id.userRating)).setRating(5);
        Device.dialog().findViewById(R.id.btnOK).performClick();
        assertTrue(device.waitFor(() -> current.driverMessages.contains("finish"), 10000));
        // Once rated, the backend must record the booking as success with a vote of 5.
        assertEquals("success", current.status);
        assertEquals(5, current.vote);
        DriverActivity home = await(DriverActivity.class);
        // 376,000 is the seeded 350,000 daily income that HomeTest shows, plus this trip's 26,000
        // fare.
        assertTrue(device.waitFor(() -> "Hôm nay: 376,000 VNĐ".equals(((TextView) home.findViewById(R.id.tvTodayIncome)).getText().toString()), 10000));
        // With x as the default, this fails if the key is missing: CURRENT_BOOKING_ID must be
        // present and emptied once the trip ends.
        assertEquals("", prefs.getString("CURRENT_BOOKING_ID", "x"));
    }

    @Test
    public void skippingClosesTheRequestAndTheDriverIsOnlineAgain() {
        online();
        current = backend.book("101", "C");
        NewRequestActivity request = await(NewRequestActivity.class);
        assertTrue(texts(request).contains("Ben Thanh Market, Le Loi, District 1"));
        assertTrue(device.waitFor(() -> "offline".equals(driver.status), 5000));
        click(request, R.id.btnSkip);
        // Skipping must close the request screen, send skip and put the driver back online, while
        // the booking itself stays new.
        assertTrue(device.waitFor(() -> request.isDestroyed() && current.driverMessages.contains("skip") && "online".equals(driver.status), 10000));
        assertEquals("new", current.status);
    }

    @Test
    public void aRequestLeftUnansweredTimesOut() {
        online();
        current = backend.book("101", "S");
        NewRequestActivity request = await(NewRequestActivity.class);
        assertTrue(device.waitFor(() -> "offline".equals(driver.status), 5000));
        // Moves the main looper's clock 31 seconds ahead at once, past the request's countdown,
        // with nothing pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(device.waitFor(() -> request.isDestroyed() && current.driverMessages.contains("skip") && "online".equals(driver.status), 10000));
    }

    @Test
    public void aRequestNoLongerOpenIsRefusedOnAccept() {
        online();
        current = backend.book("101", "T");
        NewRequestActivity request = await(NewRequestActivity.class);
        assertTrue(device.waitFor(() -> "offline".equals(driver.status), 5000));
        // The booking is closed on the backend after the request appears, so the accept reaches a
        // booking that is no longer open.
        current.status = "cancel";
        click(request, R.id.btnConfirm);
        assertTrue(dialogText().contains(request.getString(R.string.message_cancel_booking)));
        assertTrue(device.waitFor(() -> "online".equals(driver.status), 5000));
        // With null as the default, this fails if the key was never written; it must be present
        // and empty.
        assertEquals("", prefs.getString("CURRENT_BOOKING_ID", null));
    }

    @Test
    public void theDriverCancelsWithAReason() {
        BookingActivity trip = accepted("T");
        Device.dialog().dismiss();
        click(trip, R.id.btnCancelBooking);
        Dialog reasons = awaitDialog();
        // Runs pending device work before the reason list is read.
        device.settle();
        ListView list = reasons.findViewById(R.id.lvReasonCancel);
        // Building the row at position 1 and clicking it picks the second reason, which the
        // backend must receive as the text of reason_cancel_2.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        reasons.findViewById(R.id.btnSendReason).performClick();
        assertTrue(device.waitFor(() -> current.driverMessages.contains("cancel"), 10000));
        assertEquals("cancel", current.status);
        assertEquals(trip.getString(R.string.reason_cancel_2), current.reasonCancel);
        await(DriverActivity.class);
        assertTrue(device.waitFor(() -> "online".equals(driver.status), 10000));
    }

    @Test
    public void theCustomerCancelsDuringTheTrip() {
        BookingActivity trip = accepted("C");
        assertTrue(device.waitFor(() -> current.driverMessages.contains("accept"), 10000));
        // The cancel comes from the customer's side of the backend; the trip screen must finish
        // and ShowDialogUserCancelActivity must take over.
        backend.customerCancel(current.id, "Changed my plans");
        assertTrue(device.waitFor(() -> trip.isFinishing() && device.current() instanceof ShowDialogUserCancelActivity, 10000));
        assertTrue(dialogText().contains(trip.getString(R.string.message_cancel_booking)));
        Device.dialog().findViewById(R.id.btnOK).performClick();
        assertTrue(device.waitFor(() -> "online".equals(driver.status), 10000));
    }

    @Test
    public void aMomoPaymentOverTheCustomersLimitShowsTheError() {
        BookingActivity trip = accepted("T");
        Device.dialog().dismiss();
        // Payment method 1 with a customer balance of 1000 makes the backend refuse the pickup; no
        // arriving message is recorded, and the status stays arrived.
        current.paymentMethod = 1;
        backend.state.customer(current.userId).momoBalance = 1000;
        step(trip, R.id.btnImHere, "arrived");
        click(trip, R.id.btnPickup);
        assertTrue(dialogText().contains(trip.getString(R.string.Try_again)));
        assertEquals(Arrays.asList("accept", "arrived"), current.driverMessages);
        assertEquals("arrived", current.driverStatus);
    }

    @Test
    public void aFoodPriceEditChangesThePayment() {
        BookingActivity trip = accepted("F");
        assertTrue(device.waitFor(() -> current.driverMessages.contains("accept"), 10000));
        click(trip, R.id.btnViewBookingDetails);
        // The details list must hold the booking's 2 items; editing the first opens an edit list
        // with one row for each item.
        assertTrue(device.waitFor(() -> trip.findViewById(R.id.rvItems) != null
                && ((RecyclerView) trip.findViewById(R.id.rvItems)).getChildCount() == 2, 5000));
        ((RecyclerView) trip.findViewById(R.id.rvItems)).getChildAt(0).findViewById(R.id.btnEdit).performClick();
        assertTrue(device.waitFor(() -> trip.findViewById(R.id.editList) != null
                && ((ViewGroup) trip.findViewById(R.id.editList)).getChildCount() == 2, 5000));
        EditText price = ((ViewGroup) trip.findViewById(R.id.editList)).getChildAt(0).findViewById(R.id.edtFoodCost);
        price.setText("70000");
        // The save action sits on the toolbar next to the edit list, so it is found through the
        // list's parent and fired as a menu action.
        Toolbar toolbar = (Toolbar) ((View) trip.findViewById(R.id.editList).getParent()).findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.save, 0);
        // 2 x 70,000 + 40,000: the backend's new payment reaches the customer through the database.
        final Object[] changed = new Object[1];
        // The first snapshot may carry no value yet, so the wait below holds out for a non-null
        // one.
        FirebaseDatabase.getInstance().getReference("beta/bookings/" + current.id + "/paymentChanged").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                changed[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        assertTrue(device.waitFor(() -> changed[0] != null, 10000));
        assertEquals(180000L, ((Map<?, ?>) changed[0]).get("currentPayment"));
        // oldPayment 170,000 is the total before the edit; the 10,000 rise is what the first
        // item's new price adds across its units.
        assertEquals(170000L, ((Map<?, ?>) changed[0]).get("oldPayment"));
        // Exactly one payment change must reach the backend, and it keeps the edited price on the
        // first item.
        assertEquals(1, current.paymentChangedCount);
        assertEquals(70000, current.items.get(0).price);
    }

    @Test
    public void anErrorPageForTheTripIsAConnectionFailure() {
        online();
        // An HTML error page in place of the booking's answer must be treated as a connection
        // failure on the trip screen.
        backend.answers.put("www.booking.example/apiBooking/inboxdriver.php", "<html>502 Bad Gateway</html>");
        backend.book("101", "T");
        click(await(NewRequestActivity.class), R.id.btnConfirm);
        BookingActivity trip = await(BookingActivity.class);
        assertTrue(dialogText().contains(trip.getString(R.string.dialog_connection_fail)));
    }

    @Test
    public void aShoppingPaymentSetAsAWholeIsSentAndShown() {
        BookingActivity trip = accepted("S");
        assertTrue(device.waitFor(() -> current.driverMessages.contains("accept"), 10000));
        click(trip, R.id.btnViewBookingDetails);
        assertTrue(device.waitFor(() -> trip.findViewById(R.id.btnEdit) != null, 5000));
        click(trip, R.id.btnEdit);
        AlertDialog edit = (AlertDialog) awaitDialog();
        // The amount field is the first child of the dialog's custom area.
        EditText amount = (EditText) ((ViewGroup) edit.findViewById(R.id.custom)).getChildAt(0);
        // Zero is refused: the editor stays open and nothing is sent.
        amount.setText("0");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
        assertTrue(edit.isShowing());
        // The amount is typed with a thousands comma, and the backend must still store 250000.
        amount.setText("250,000");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(device.waitFor(() -> current.paymentChangedCount == 1, 10000));
        assertEquals(250000, current.payment());
        // 26,000 fare + 250,000 + 15,000 service charge, as the booking reloads.
        assertTrue(device.waitFor(() -> texts(trip).contains("291,000 VNĐ"), 10000));
    }

    /**
     * Reads the private mMap field declared on BaseFullMapsActivity; any reflection failure is
     * rethrown as IllegalStateException, so the test fails.
     */
    private static GoogleMap mapOf(BookingActivity trip) {
        try {
            Field field = BaseFullMapsActivity.class.getDeclaredField("mMap");
            field.setAccessible(true);
            return (GoogleMap) field.get(trip);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
