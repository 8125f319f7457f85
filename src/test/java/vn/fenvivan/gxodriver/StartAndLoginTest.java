/*
 * Covers start-up and login: the intro screen checks the app version with the stub backend before
 * reaching Main, and login stores the driver's token and credentials and starts
 * FirebaseDatabaseService for an online driver. openLogin goes from the intro through Main to the
 * login form, and logIn fills and submits it. Tests change the stub's app version, stop the
 * backend, or use seeded drivers whose accounts give other results, then check dialogs, toasts,
 * field errors, stored preferences and messaging topic subscriptions.
 */
package vn.fenvivan.gxodriver;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.host.Device;
import vn.fenvivan.general.helper.ServerConfiguration;
import vn.fenvivan.general.utils.MD5;
import vn.fenvivan.gxodriver.activity.LoginActivity;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartAndLoginTest extends AppTest {

    private LoginActivity openLogin() {
        device.launch(IntroActivity.class);
        click(await(MainActivity.class), R.id.viewLogin);
        return await(LoginActivity.class);
    }

    private LoginActivity logIn(String email, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.edtInputEmail, email);
        type(login, R.id.edtInputPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void startUpChecksTheVersionAndReachesMain() {
        device.launch(IntroActivity.class);
        MainActivity main = await(MainActivity.class);
        assertTrue(Device.texts(main.getWindow().getDecorView()).contains("Version 1.0.0"));
        // After the check the app is subscribed to one topic and not to the other.
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("GO-RIDER-A"));
        assertFalse(FirebaseMessaging.getInstance().isSubscribed("GO-RIDER"));
        // The version check stored the backend's configuration.
        assertEquals(30, new ServerConfiguration(main).getRiderCountdown());
    }

    @Test
    public void aNewerVersionKeepsTheUpdateDialog() {
        // A version above the installed 1.0.0 keeps the intro screen open under an update dialog
        // naming the newer version.
        backend.state.app.version = "1.2.0";
        IntroActivity intro = device.launch(IntroActivity.class);
        assertTrue(dialogText().contains("1.2.0"));
        assertTrue(device.current() instanceof IntroActivity);
        assertFalse(intro.isFinishing());
    }

    @Test
    public void aVersionThatIsMissingFailsTheCheck() {
        // An empty version from the backend is handled like a failed connection.
        backend.state.app.version = "";
        IntroActivity intro = device.launch(IntroActivity.class);
        assertTrue(dialogText().contains(intro.getString(R.string.dialog_connectionfailed_message)));
    }

    @Test
    public void aBackendThatIsDownGivesTheConnectionDialogWithRetry() {
        // Stops the stub server, so the version check gets no answer at all.
        Backend.stop();
        IntroActivity intro = device.launch(IntroActivity.class);
        String text = dialogText();
        assertTrue(text.contains(intro.getString(R.string.dialog_connectionfailed_message)));
        assertTrue(text.contains(intro.getString(R.string.try_again)));
        assertTrue(device.current() instanceof IntroActivity);
    }

    @Test
    public void aSeededDriverLogsInAndReachesTheHomeScreen() {
        // An online driver keeps the service that logging in starts.
        backend.state.driverByEmail("an.nguyen@driver.example").status = "online";
        // The driver is marked online in the stub first, which is what starts the service checked
        // at the end.
        logIn("an.nguyen@driver.example", "123456");
        await(DriverActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("tk-101-a7f3", prefs.getString("driver_token", ""));
        assertEquals("an.nguyen@driver.example", prefs.getString("account_email", ""));
        // The password is kept only as the MD5 that the server takes.
        assertEquals(MD5.encrypt("123456"), prefs.getString("account_password", ""));
        assertTrue(device.waitFor(() -> device.isRunning(FirebaseDatabaseService.class), 5000));
    }

    @Test
    public void storedCredentialsLogInByThemselves() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("account_email", "an.nguyen@driver.example").putString("account_password", MD5.encrypt("123456")).apply();
        device.launch(IntroActivity.class);
        await(DriverActivity.class);
    }

    @Test
    public void aWrongPasswordStaysWithTheToast() {
        LoginActivity login = logIn("an.nguyen@driver.example", "654321");
        assertTrue(device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(login.getString(R.string.login_password_incorrect), ShadowToast.getTextOfLatestToast());
        assertTrue(device.current() instanceof LoginActivity);
        // A refused login stores no token.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(login).getString("driver_token", ""));
    }

    @Test
    public void otherResultCodesGiveTheirMessages() {
        // Each seeded account gives a different result: locked shows a dialog, not active a toast,
        // and an unregistered device another dialog, all leaving the login screen open.
        LoginActivity login = logIn("binh.tran@driver.example", "binh2018");
        assertTrue(dialogText().contains(login.getString(R.string.login_account_locked)));
        Device.dialog().dismiss();
        type(login, R.id.edtInputEmail, "cuong.le@driver.example");
        type(login, R.id.edtInputPassword, "cuong2018");
        click(login, R.id.btnLogin);
        // Its result is ignored; the assertEquals below does the check.
        device.waitFor(() -> login.getString(R.string.login_account_not_active).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(login.getString(R.string.login_account_not_active), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtInputEmail, "dung.pham@driver.example");
        type(login, R.id.edtInputPassword, "dung2018");
        click(login, R.id.btnLogin);
        assertTrue(dialogText().contains(login.getString(R.string.login_device_not_register)));
        assertTrue(device.current() instanceof LoginActivity);
    }

    @Test
    public void anEmptyFieldSetsItsError() {
        LoginActivity login = logIn("", "123456");
        assertEquals(login.getString(R.string.please_input_email), ((EditText) login.findViewById(R.id.edtInputEmail)).getError().toString());
        type(login, R.id.edtInputEmail, "an.nguyen@driver.example");
        // A password of one space counts as empty, and the earlier email error is cleared once the
        // email is filled.
        type(login, R.id.edtInputPassword, " ");
        click(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.please_input_password), ((EditText) login.findViewById(R.id.edtInputPassword)).getError().toString());
        assertNull(((EditText) login.findViewById(R.id.edtInputEmail)).getError());
        // The predicate never holds, so this is a 300 ms pause to make sure the screen does not
        // move on.
        device.waitFor(() -> false, 300);
        assertTrue(device.current() instanceof LoginActivity);
    }
}
