package vn.fenvivan.gxodriver;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.backend.State;
import stub.host.Device;
import vn.fenvivan.gxodriver.activity.BookingActivity;
import vn.fenvivan.gxodriver.activity.NewRequestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookingTest extends AppTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private State.Driver driver;

    /** The seeded driver, logged in and online at home. */
    private DriverActivity online() {
        driver = backend.state.driverByEmail("an.nguyen@driver.example");
        driver.status = "online";
        prefs.edit().putString("account_email", driver.email).putString("account_password", "123456").apply();
        device.launch(IntroActivity.class);
        DriverActivity home = await(DriverActivity.class);
        assertTrue(device.waitFor(() -> device.isRunning(vn.fenvivan.gxodriver.service.FirebaseDatabaseService.class)
                && "101".equals(prefs.getString("DRIVER_ID", "")), 10000));
        return home;
    }

    private static String texts(Activity activity) {
        return String.join("|", Device.texts(activity.getWindow().getDecorView()));
    }

    private BookingActivity accepted(String type) {
        online();
        State.Booking booking = backend.book("101", type);
        current = booking;
        NewRequestActivity request = await(NewRequestActivity.class);
        assertTrue(device.waitFor(() -> "offline".equals(driver.status), 5000));
        click(request, R.id.btnConfirm);
        BookingActivity trip = await(BookingActivity.class);
        assertTrue(device.waitFor(() -> ((TextView) trip.findViewById(R.id.tvAddressFrom)).length() > 0, 10000));
        return trip;
    }

    private State.Booking current;

    private void step(BookingActivity trip, int button, String status) {
        click(trip, button);
        assertTrue(status + " not reached: " + current.driverMessages, device.waitFor(() -> current.driverMessages.contains(status), 10000));
        assertTrue(device.waitFor(() -> Device.dialog() == null || !(Device.dialog() instanceof android.app.ProgressDialog), 5000));
    }

    @Test
    public void aRequestIsAcceptedAndCarriedOutToTheRating() {
        BookingActivity trip = accepted("T");
        assertTrue(device.waitFor(() -> "inprocess".equals(driver.status) && current.driverMessages.contains("accept"), 10000));
        assertEquals("accept", current.driverStatus);
        assertTrue(texts(trip).contains("Ben Thanh Market, Le Loi, District 1"));
        // The route to the customer is drawn from the directions the backend gives.
        assertTrue(device.waitFor(() -> !mapOf(trip).polylines.isEmpty(), 10000));
        Device.dialog().dismiss();

        step(trip, R.id.btnImHere, "arrived");
        assertEquals("arrived", current.driverStatus);
        step(trip, R.id.btnPickup, "arriving");
        // Cash: the 20% commission of the 26,000 fare left the wallet.
        assertEquals("114800", driver.cost);

        click(trip, R.id.btnCompleteOrder);
        String receipt = dialogText();
        assertTrue(receipt, receipt.contains("26,000 VNĐ"));
        Device.dialog().findViewById(R.id.btnComfirm).performClick();
        assertTrue(device.waitFor(() -> Device.dialog() != null && Device.dialog().findViewById(R.id.userRating) != null, 5000));
        device.settle();
        ((RatingBar) Device.dialog().findViewById(R.id.userRating)).setRating(5);
        Device.dialog().findViewById(R.id.btnOK).performClick();
        assertTrue(device.waitFor(() -> current.driverMessages.contains("finish"), 10000));
        assertEquals("success", current.status);
        assertEquals(5, current.vote);
        DriverActivity home = await(DriverActivity.class);
        assertTrue(device.waitFor(() -> "Hôm nay: 376,000 VNĐ".equals(((TextView) home.findViewById(R.id.tvTodayIncome)).getText().toString()), 10000));
        assertEquals("", prefs.getString("CURRENT_BOOKING_ID", "x"));
    }

    private static com.google.android.gms.maps.GoogleMap mapOf(BookingActivity trip) {
        try {
            java.lang.reflect.Field field = vn.fenvivan.gxodriver.base.BaseFullMapsActivity.class.getDeclaredField("mMap");
            field.setAccessible(true);
            return (com.google.android.gms.maps.GoogleMap) field.get(trip);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
