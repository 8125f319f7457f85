/*
 * Logs a driver in. login builds the request from the given email and MD5 password, plus the
 * device UUID, location, installed app version and push registration token, and posts it. It then
 * turns the server's numeric result code into a view callback. Codes 1 and 7 (code 7 only when the
 * returned email matches) save the driver token, email and MD5 password in default shared
 * preferences, then loginSuccess starts FirebaseDatabaseService before telling the view. The view
 * is the same object as the context, so that context must implement MainView.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.general.utils.VersionChecker;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.fcm.MyFirebaseInstanceIDService;
import vn.fenvivan.gxodriver.mvp.view.MainView;
import vn.fenvivan.gxodriver.pojo.gson.DriverLoginResponse;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;
import vn.fenvivan.gxodriver.utils.app.AppHelper;

public class MainPresenter {

    private static final String TAG = "MainPresenter";
    private MainView view;
    private Context context;
    /**
     * Result codes the server returns in driverlogin's value string. The switch in onResponse maps
     * each one to its own view reaction.
     */
    private final int LOGIN_SUCCESS = 1;
    private final int LOGIN_PASSWORD_INCORRECT = 2;
    private final int LOGIN_ACCOUNT_NOT_EXIST = 3;
    private final int LOGIN_ACCOUNT_NOT_ACTIVE = 4;
    private final int LOGIN_WRONG_PHONE_NUMBER = 5;
    private final int DEVICE_NOT_REGISTER = 6;
    private final int CHECKING_EMAIL = 7;
    private final int ACCOUNT_LOCKED = 8;

    public MainPresenter(Context context) {
        // Casting the context means construction throws ClassCastException unless the caller's
        // context implements MainView.
        this.view = (MainView) context;
        this.context = context;
    }

    /**
     * passwordMd5 is the MD5 of the password, as the server takes it; a successful login keeps it,
     * never the password itself, for the next start.
     */
    public void login(final String accountEmail, final String passwordMd5, LatLng latLng) {
        final String uuid = new AppHelper(context).getUUID();

//        Params:
//
//        email: String
//        pass: String (MD5)
//        uuid: String
//        lat: double
//        lng: double
//        android_version: String
//        registrationToken: String
        String url = "https://api.driverservice.example/api/rider/authentication/login";

        Log.d(TAG, url);
        Map<String, Object> params = new HashMap<>();
        params.put("email", accountEmail);
        params.put("pass", passwordMd5);
        params.put("uuid", uuid);
        // Without a location the lat and lng keys are still sent, both as the Integer 0, where a
        // known location sends Double values.
        if (latLng != null) {
            params.put("lat", latLng.latitude);
            params.put("lng", latLng.longitude);
        } else {
            params.put("lat", 0);
            params.put("lng", 0);
        }
        params.put("android_version", VersionChecker.getInstalledVersion(context));
        params.put("registrationToken", MyFirebaseInstanceIDService.getRegId(context));

        HttpUtils2.executeHttpPOST(url, params, new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {

            }

            @Override
            public void onResponse(String response, long latency) {
                try {
                    DriverLoginResponse loginResponse = new Gson().fromJson(response, DriverLoginResponse.class);
                    // A body that Gson parses to null (an empty string, for example) or one that
                    // carries the error flag is reported the same way as a network failure.
                    boolean error = loginResponse == null || loginResponse.getErrorToken();
                    if (!error) {
                        String code = loginResponse.getDriverlogin().getValue();
                        // The code arrives as a string. For example "7" parses to 7 and selects
                        // CHECKING_EMAIL.
                        int result = Integer.parseInt(code);

                        String token = loginResponse.getDriverlogin().getToken();

                        // A code outside 1 to 8 matches no case, so the view gets no callback at
                        // all for it.
                        switch (result) {
                            case LOGIN_SUCCESS:
                                // Stores the token and both credentials for later requests.
                                // PasswordPresenter reads driver_token back and rewrites
                                // account_password. apply queues the write, so this callback does
                                // not wait on disk.
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putString("driver_token", token)
                                        .putString("account_email", accountEmail)
                                        .putString("account_password", passwordMd5)
                                        .apply();

                                loginSuccess();
                                break;
                            // Codes 2 to 5 each show their own short toast and then share the same
                            // onLoginFail callback.
                            case LOGIN_PASSWORD_INCORRECT:
                                Toast.makeText(context, context.getString(R.string.login_password_incorrect), Toast.LENGTH_SHORT)
                                        .show();
                                view.onLoginFail();
                                break;
                            case LOGIN_ACCOUNT_NOT_EXIST:
                                Toast.makeText(context, context.getString(R.string.login_account_not_exist), Toast.LENGTH_SHORT)
                                        .show();
                                view.onLoginFail();
                                break;
                            case LOGIN_ACCOUNT_NOT_ACTIVE:
                                Toast.makeText(context, context.getString(R.string.login_account_not_active), Toast.LENGTH_SHORT)
                                        .show();
                                view.onLoginFail();
                                break;
                            case LOGIN_WRONG_PHONE_NUMBER:
                                Toast.makeText(context, context.getString(R.string.login_wrong_phone_number), Toast.LENGTH_SHORT)
                                        .show();
                                view.onLoginFail();
                                break;
                            // Codes 6 and 8 show no toast here and only call the view's dedicated
                            // method.
                            case DEVICE_NOT_REGISTER:
                                view.onDeviceNotRegister();
                                break;
                            case CHECKING_EMAIL:
                                // The server sends back an email here. Only when it equals the one
                                // entered does the login count as a success, saving the same three
                                // values as code 1. Otherwise the view is told the device is not
                                // registered.
                                String email = loginResponse.getDriverlogin().getEmail();
                                if (email.equals(accountEmail)) {
                                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                                            .putString("driver_token", token)
                                            .putString("account_email", accountEmail)
                                            .putString("account_password", passwordMd5)
                                            .apply();

                                    loginSuccess();
                                } else {
                                    view.onDeviceNotRegister();
                                }
                                break;
                            case ACCOUNT_LOCKED:
                                view.onAccountLocked();
                                break;
                        }
                    } else {
                        view.onConnectionFail();
                    }
                } catch (JsonSyntaxException e) {
                    view.onConnectionFail();
                }
            }

            @Override
            public void onConnectionFail(long latency) {
                view.onConnectionFail();
            }
        });
    }

    /**
     * Shared by the success paths of codes 1 and 7, and reached only after the preferences edit
     * has been queued.
     */
    private void loginSuccess() {
        FirebaseDatabaseService.start(context);

        view.onLoginSuccess();
    }
}
