/*
 * Tests the driver's home screen for a driver who is already logged in. home seeds a token, the
 * email and English into the app's preferences, launches DriverActivity, and waits until either
 * the profile or a dialog shows. The tests then read the shown figures, toggle the online switch,
 * and check what the service writes to the realtime database and the backend. They also check how
 * server errors, blocked accounts and low wallets are shown, that location updates follow the
 * screen, and that logout clears the stored account.
 */
package vn.fenvivan.gxodriver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import stub.backend.Backend;
import stub.backend.State;
import stub.host.Device;
import vn.fenvivan.gxodriver.activity.InformationActivity;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** The home screen of a driver who has logged in, once it has loaded the profile. */
    private DriverActivity home(String email) {
        State.Driver driver = backend.state.driverByEmail(email);
        // The stored token lets DriverActivity load the profile without the login form, and en_US
        // fixes the language so the English texts below match.
        prefs.edit().putString("driver_token", driver.token).putString("account_email", email).putString("LANGUAGE", "en_US").apply();
        DriverActivity home = device.launch(DriverActivity.class);
        // The wait also ends on a dialog, so tests that expect a blocked or low-wallet dialog get
        // their screen back too.
        assertTrue(device.waitFor(() -> ((TextView) home.findViewById(R.id.tvAcceptance)).length() > 0 || Device.dialog() != null, 10000));
        return home;
    }

    private static String text(DriverActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheProfileOfTheDriver() {
        DriverActivity home = home("an.nguyen@driver.example");
        assertEquals("120,000 VND", text(home, R.id.tvDefaultCash));
        assertEquals("Today: 350,000 VND", text(home, R.id.tvTodayIncome));
        assertEquals("95.5%", text(home, R.id.tvAcceptance));
        assertEquals("96%", text(home, R.id.tvVote));
        assertEquals("2.5%", text(home, R.id.tvCancellation));
        // Loading the profile saves the driver id 101 in preferences.
        assertEquals("101", prefs.getString("DRIVER_ID", ""));
        // The seeded driver is offline: the overlay shows and no service runs.
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewOffline).getVisibility());
        assertFalse(device.isRunning(FirebaseDatabaseService.class));
        assertNull(Device.dialog());
    }

    @Test
    public void theSwitchTakesTheDriverOnlineAndOfflineAgain() throws Exception {
        DriverActivity home = home("an.nguyen@driver.example");
        State.Driver driver = backend.state.driverByEmail("an.nguyen@driver.example");
        // Turning the switch on must start the service, mark the driver online on the backend, and
        // clear IS_RIDER_OFFLINE, the flag MJobScheduler reads before restarting the service.
        click(home, R.id.imsStatus);
        assertTrue(device.waitFor(() -> device.isRunning(FirebaseDatabaseService.class), 10000));
        assertEquals("online", driver.status);
        assertFalse(prefs.getBoolean("IS_RIDER_OFFLINE", true));
        assertEquals(View.GONE, home.findViewById(R.id.viewOffline).getVisibility());

        // The service writes each fix to the database and the backend, and hands the socket its token.
        device.moveTo(10.78, 106.70);
        // A one-element array lets the listener hand its value to the wait lambda.
        final Object[] location = new Object[1];
        FirebaseDatabase.getInstance().getReference("beta/drivers/101/location").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                location[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Waits up to 15 seconds for all three: the location in the database, the latitude on the
        // backend, and the token given to the socket.
        assertTrue(device.waitFor(() -> location[0] != null && driver.latitude != null && driver.socketToken != null, 15000));
        // The database returns the location as a map of Double values; the latitude must match
        // 10.78 to within 1e-9.
        assertEquals(10.78, (Double) ((Map<?, ?>) location[0]).get("latitude"), 1e-9);
        assertEquals(10.78, driver.latitude, 1e-9);
        assertEquals(driver.token, driver.socketToken);

        click(home, R.id.imsStatus);
        assertTrue(device.waitFor(() -> !device.isRunning(FirebaseDatabaseService.class), 10000));
        assertEquals("offline", driver.status);
        // With false as the default, this fails unless the flag was written as true.
        assertTrue(prefs.getBoolean("IS_RIDER_OFFLINE", false));
        // The stopped service no longer hears the device's moves.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).isEmpty());
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void anErrorPageFromTheServerIsAConnectionFailure() {
        // Both endpoints answer with an HTML error page, so the logout must show the
        // connection-failure dialog and leave DriverActivity on screen.
        backend.answers.put("www.backend.example/api/inboxdriver.php", "<html>502 Bad Gateway</html>");
        backend.answers.put("www.backend.example/api/logout.php", "<html>502 Bad Gateway</html>");
        DriverActivity home = home("an.nguyen@driver.example");
        click(home, R.id.btnLogout);
        ((AlertDialog) awaitDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(device.waitFor(() -> Device.dialog() != null && dialogText().contains(home.getString(R.string.dialog_connection_fail)), 10000));
        assertTrue(device.current() instanceof DriverActivity);
    }

    @Test
    public void aFailedStatusChangeFlipsTheSwitchBack() {
        DriverActivity home = home("an.nguyen@driver.example");
        // The backend is stopped before the click, so the status request fails; the overlay must
        // still show and no service may run.
        Backend.stop();
        click(home, R.id.imsStatus);
        assertTrue(dialogText().contains(home.getString(R.string.dialog_connection_fail)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewOffline).getVisibility());
        assertFalse(device.isRunning(FirebaseDatabaseService.class));
    }

    @Test
    public void aBlockedDriverGetsTheBlockedDialog() {
        // A blocked driver must get the locked-account dialog, with no DRIVER_ID stored.
        backend.state.driverByEmail("an.nguyen@driver.example").blocked = true;
        DriverActivity home = home("an.nguyen@driver.example");
        assertTrue(dialogText().contains(home.getString(R.string.login_account_locked)));
        assertEquals("", prefs.getString("DRIVER_ID", ""));
    }

    @Test
    public void aLowWalletWarnsAndAWalletTooLowStopsTheService() {
        // A wallet of 40,000 gets only the low-balance warning; a wallet of 29,000 gets the
        // not-enough warning, and the service does not run.
        backend.state.driverByEmail("an.nguyen@driver.example").cost = "40000";
        DriverActivity home = home("an.nguyen@driver.example");
        assertTrue(dialogText().contains(home.getString(R.string.dialog_warning_cost)));
        // Closes the device so the second launch starts from a fresh screen.
        device.close();

        backend.state.driverByEmail("an.nguyen@driver.example").cost = "29000";
        home = home("an.nguyen@driver.example");
        assertTrue(dialogText().contains(home.getString(R.string.dialog_warning_not_enough_cost)));
        assertFalse(device.isRunning(FirebaseDatabaseService.class));
    }

    @Test
    public void informationShowsTheProfile() {
        DriverActivity home = home("an.nguyen@driver.example");
        // While shown, DriverActivity itself is registered as a GPS listener; opening
        // InformationActivity must remove it, and finishing that screen must add it back.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(home));
        click(home, R.id.btnInformation);
        InformationActivity information = await(InformationActivity.class);
        // The covered home screen stops its location updates until it comes back.
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(home));
        assertTrue(Device.texts(information.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Nguyen Van An", "Honda Wave", "59X1-123.45", "an.nguyen@driver.example", "0901234567")));
        information.finish();
        assertTrue(device.waitFor(() -> shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(home), 5000));
    }

    @Test
    public void theLanguageDialogRestartsTheHomeInTheOtherLanguage() {
        DriverActivity home = home("an.nguyen@driver.example");
        click(home, R.id.lnlLanguage);
        // The Vietnamese option stores en_GB as LANGUAGE and replaces the home screen with a new
        // DriverActivity instance.
        awaitDialog().findViewById(R.id.lnlVietnamese).performClick();
        assertEquals("en_GB", prefs.getString("LANGUAGE", ""));
        DriverActivity restarted = await(DriverActivity.class);
        assertTrue(restarted != home);
        assertTrue(device.waitFor(() -> ((TextView) restarted.findViewById(R.id.tvTodayIncome)).getText().toString().startsWith("Hôm nay:"), 10000));
    }

    @Test
    public void logOutClearsTheAccountAndOpensMain() {
        DriverActivity home = home("an.nguyen@driver.example");
        // The driver goes online first, so logging out must also stop the running service.
        click(home, R.id.imsStatus);
        assertTrue(device.waitFor(() -> device.isRunning(FirebaseDatabaseService.class), 10000));
        click(home, R.id.btnLogout);
        ((AlertDialog) awaitDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(MainActivity.class);
        // With x as the default, each check fails unless the key is present and emptied.
        assertEquals("", prefs.getString("driver_token", "x"));
        assertEquals("", prefs.getString("account_email", "x"));
        assertFalse(device.isRunning(FirebaseDatabaseService.class));
        // Logging out must also clear the driver's token on the backend.
        assertNull(backend.state.driverByEmail("an.nguyen@driver.example").token);
    }
}
