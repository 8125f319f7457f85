/*
 * Handles the driver login screen: it checks the email and password fields, then hands the login
 * to MainPresenter and reacts to the result through the MainView callbacks. A click on the login
 * button runs validInput, which also stores the field texts for login to use. login shows a
 * loading indicator, and every callback except success dismisses it. Success opens DriverActivity,
 * and Back always leads to MainActivity; both finish this screen.
 */
package vn.fenvivan.gxodriver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import vn.fenvivan.general.utils.MD5;
import vn.fenvivan.general.utils.SystemHelper;
import vn.fenvivan.gxodriver.DriverActivity;
import vn.fenvivan.gxodriver.MainActivity;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.base.BaseLocationActivity;
import vn.fenvivan.gxodriver.dialog.ConnectionFailDialog;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.mvp.model.DriverAccount;
import vn.fenvivan.gxodriver.mvp.presenter.MainPresenter;
import vn.fenvivan.gxodriver.mvp.view.MainView;

public class LoginActivity extends BaseLocationActivity implements MainView {
    private SharedPreferences loginStatusPrefs;// dữ liệu login
    private EditText edtEmail, edtPassword;// controls on screen
    private DriverAccount driverAccount;// dữ liệu login theo form class

    /**
     * Raw field texts saved by the last validInput call and passed to login.
     */
    private String strEmail, strPassword;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        edtEmail = (EditText) findViewById(R.id.edtInputEmail);
        edtPassword = (EditText) findViewById(R.id.edtInputPassword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.activity_login_title));

        driverAccount = new DriverAccount();

        loginStatusPrefs = getSharedPreferences("account_login_prefs", MODE_PRIVATE);

        final Context context = this;
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validInput()) {
                    SystemHelper.hideKeyboard(context);
                    login(strEmail, strPassword);
                }
            }
        });
    }

    /**
     * The fields are checked in order and only the first empty one is flagged and focused; for
     * example, an email of "  " sets the email error and returns false without checking the
     * password. The saved values are not trimmed.
     */
    private boolean validInput() {
        strEmail = edtEmail.getText().toString();
        strPassword = edtPassword.getText().toString();

        // Clears errors left from an earlier attempt so that only the current problem is shown.
        edtEmail.setError(null);
        edtPassword.setError(null);

        //check isEmpty
        if (strEmail.trim().equalsIgnoreCase("")) {
            edtEmail.setError(getString(R.string.please_input_email));
            edtEmail.requestFocus();
            return false;
        }
        if (strPassword.trim().equalsIgnoreCase("")) {
            edtPassword.setError(getString(R.string.please_input_password));
            edtPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Đăng nhập
     */
    public void login(String strEmail, String strPassword) {
        // The loading indicator stays up until a callback dismisses it or success finishes the
        // activity.
        showLoading();

        driverAccount.setAccountEmail(edtEmail.getText().toString());
        driverAccount.setAccountPassword(edtPassword.getText().toString());

        // Only the MD5 hash of the password is sent, together with the current location held by
        // the base location activity.
        new MainPresenter(context).login(strEmail, MD5.encrypt(strPassword), currentLatLng);
    }

    //#region Callback
    @Override
    public void onLoginSuccess() {
        // finish() takes the login screen off the back stack so Back from DriverActivity does not
        // return here.
        Intent intent = new Intent(context, DriverActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginFail() {
        dismissLoading();
    }

    @Override
    public void onDeviceNotRegister() {
        dismissLoading();

        // Tells the user the device is not registered; no action is attached to the confirm
        // button.
        GOAlertDialog.show(context, getString(R.string.title_notice), getString(R.string.login_device_not_register), getString(R.string.confirm), null, null);
    }

    @Override
    public void onAccountLocked() {
        dismissLoading();

        GOAlertDialog.show(context, getString(R.string.title_notice), getString(R.string.login_account_locked), getString(R.string.confirm), null, null);
    }

    @Override
    public void onConnectionFail() {
        dismissLoading();
        // The false argument is passed straight to ConnectionFailDialog, whose meaning is defined
        // there.
        ConnectionFailDialog.show(this, false);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour by opening MainActivity before closing this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    //#endregion
}
