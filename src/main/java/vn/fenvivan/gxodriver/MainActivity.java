/*
 * Landing screen with login and register buttons that also tries an automatic login from saved
 * credentials. That login needs both a known location (currentLatLng) and an FCM registration id,
 * and whichever of the two arrives second triggers checkLoginStatus. onLocationProvided checks the
 * registration id, and the broadcast receiver checks the location. The loading indicator is shown
 * from onCreate until checkLoginStatus runs. MainPresenter reports the login result through the
 * MainView callbacks below. The receiver is registered only while the activity is resumed.
 */
package vn.fenvivan.gxodriver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import vn.fenvivan.general.prefs.Constant;
import vn.fenvivan.general.utils.VersionManager;
import vn.fenvivan.gxodriver.activity.LoginActivity;
import vn.fenvivan.gxodriver.activity.registeronline.InputPhoneNumberActivity;
import vn.fenvivan.gxodriver.base.BaseLocationActivity;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.fcm.MyFirebaseInstanceIDService;
import vn.fenvivan.gxodriver.mvp.presenter.MainPresenter;
import vn.fenvivan.gxodriver.mvp.view.MainView;

public class MainActivity extends BaseLocationActivity implements MainView, View.OnClickListener {

    private View viewLogin, viewRegister;
    private TextView tvVersion;
    private SharedPreferences loginPrefs;
    private BroadcastReceiver fcmRegistrationBroadcastReceiver;

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        viewLogin = findViewById(R.id.viewLogin);
        viewRegister = findViewById(R.id.viewRegister);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        loginPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        viewLogin.setOnClickListener(this);
        viewRegister.setOnClickListener(this);

        // Appends the version name to the label text set in the layout.
        String versionTitle = tvVersion.getText().toString() + VersionManager.getVersionName(context);
        tvVersion.setText(versionTitle);

        showLoading();

        // Reacts to REGISTRATION_COMPLETE. It goes on only if a location is already known,
        // otherwise onLocationProvided starts the login later.
        fcmRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (currentLatLng != null) {
                    checkLoginStatus();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each button also finishes this screen, so pressing Back in the next screen does not
            // return here.
            case R.id.viewLogin:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.viewRegister:
                startActivity(new Intent(this, InputPhoneNumberActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected boolean isRequestingGPS() {
        return true;
    }

    @Override
    protected void onLocationProvided() {
        super.onLocationProvided();
        // An empty id means FCM registration has not finished, so the receiver starts the login
        // once it completes.
        if (!MyFirebaseInstanceIDService.getRegId(context).equals("")) {
            checkLoginStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is registered only between resume
        // and pause.
        LocalBroadcastManager.getInstance(this).registerReceiver(fcmRegistrationBroadcastReceiver,
                new IntentFilter(MyFirebaseInstanceIDService.REGISTRATION_COMPLETE));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmRegistrationBroadcastReceiver);
        super.onPause();
    }

    public void checkLoginStatus() {
        // Loading is dismissed first and shown again only when both email and the password's MD5
        // (never the password itself) are stored.
        // With no saved account, the login and register buttons stay usable.
        dismissLoading();
        // Subscribes to the rider topic again on every login attempt, including retries.
        FirebaseMessaging.getInstance().subscribeToTopic(Constant.FIREBASE_TOPIC_RIDER);

        String email = loginPrefs.getString("account_email", "");
        String password = loginPrefs.getString("account_password", "");
        if (!email.equals("") && !password.equals("")) {
            showLoading();
            // A new presenter is created for each attempt, and its result comes back through the
            // callbacks below.
            new MainPresenter(this).login(email, password, currentLatLng);
        }
    }

    @Override
    public void onConnectionFail() {
        // The dialog cannot be cancelled, so the driver must either retry, which calls
        // checkLoginStatus again, or close the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.dialog_connectionfailed_title));
        builder.setMessage(getString(R.string.dialog_connectionfailed_message));
        builder.setPositiveButton(getString(R.string.try_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkLoginStatus();
            }
        });
        builder.setNegativeButton(getString(R.string.exit_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onLoginSuccess() {
        startActivity(new Intent(context, DriverActivity.class));
        // DriverActivity is started first, and this screen removes its loading view and finishes
        // 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                finish();
            }
        }, 500);
    }

    @Override
    public void onLoginFail() {
        // Only hides the loading view, leaving the login and register buttons usable.
        dismissLoading();
    }

    @Override
    public void onDeviceNotRegister() {
        dismissLoading();
        // Passing null for the second button and the listener gives a notice with one confirm
        // button and no follow-up action.
        GOAlertDialog.show(context, getString(R.string.title_notice), getString(R.string.login_device_not_register), getString(R.string.confirm), null, null);
    }

    @Override
    public void onAccountLocked() {
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_notice), getString(R.string.login_account_locked), getString(R.string.confirm), null, null);
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(context).setTitle(getString(R.string.dialog_title_exit))
                .setMessage(getString(R.string.dialog_message_exit))
                .setPositiveButton(getString(R.string.upcase_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // finishAffinity closes this activity and the ones below it in the
                                // task that share its affinity, so the whole app exits.
                                ActivityCompat.finishAffinity(MainActivity.this);
                            }

                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }
}
