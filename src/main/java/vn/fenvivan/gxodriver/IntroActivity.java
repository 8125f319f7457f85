/*
 * Splash screen that must pass several checks before it opens MainActivity. onCreate stores a
 * default language once, applies the language setup, and moves the Firebase topic subscription
 * from two fixed names to the configured rider topic. The main flow starts in onGPSRequested and
 * runs in order: location permissions, then Play Services availability, then the driver version
 * check, and finally startMain when the app is up to date. A permission denial or an unsupported
 * device finishes the screen. A failed version check shows a retry dialog that restarts at
 * checkConnection.
 */
package vn.fenvivan.gxodriver;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import vn.fenvivan.general.helper.GoVersionChecker;
import vn.fenvivan.general.prefs.Constant;
import vn.fenvivan.gxodriver.base.BasePermissionActivity;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.helper.LanguageHelper;
import vn.fenvivan.gxodriver.widget.GoUpdateDialog;

public class IntroActivity extends BasePermissionActivity {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private ProgressBar pbIntro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before LanguageHelper.config, so on first launch the default language is already
        // stored when config runs.
        updateLanguage();
        LanguageHelper.config(context);
        setContentView(R.layout.activity_intro);
        pbIntro = (ProgressBar) findViewById(R.id.pbIntro);
        // Has no effect here, because the first call has already set the flag and apply updates
        // the in-memory preferences at once.
        updateLanguage();

        // Drops the two fixed topic names, then subscribes to the configured topic, so the device
        // keeps only that one topic subscription.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("GO-RIDER");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("GO-RIDER-SUB");
        FirebaseMessaging.getInstance().subscribeToTopic(Constant.FIREBASE_TOPIC_RIDER);


    }

    /**
     * Runs its body only while IS_LOCALE_UPDATED_FIRST_TIME is false, then sets the flag. LANGUAGE
     * is set to en_GB only once, and a language chosen later is never overwritten.
     */
    private void updateLanguage() {
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_LOCALE_UPDATED_FIRST_TIME", false)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("LANGUAGE", "en_GB")
                    .putBoolean("IS_LOCALE_UPDATED_FIRST_TIME", true)
                    .apply();
        }
    }

    @Override
    protected void onGPSRequested() {
        super.onGPSRequested();
        // This is the only place the permission, Play Services and version chain is started.
        requestPermission();
    }

    @Override
    protected boolean isRequestingGPS() {
        return true;
    }

    /**
     * Also the re-entry point for the Try again button in onConnectionFail, so a retry repeats
     * only the version check.
     */
    private void checkConnection() {
        Log.d("sdb", "Checking connection...");
        checkVersion();
    }

    private void checkVersion() {
        // The bar stays visible while the check runs, and each of the three callbacks hides it
        // before acting.
        pbIntro.setVisibility(View.VISIBLE);
        GoVersionChecker.checkDriver(context, new GoVersionChecker.VersionCallback() {
            @Override
            public void onUpToDate() {
                pbIntro.setVisibility(View.INVISIBLE);
                startMain();
            }

            @Override
            public void onNewVersionAvaiable(String version, String newVersion, String appUrl) {
                pbIntro.setVisibility(View.INVISIBLE);
                // Nothing calls startMain on this path, so the driver stays on the splash screen
                // with the update dialog.
                new GoUpdateDialog(context)
                        .setVersion(newVersion)
                        .setRecentChanges(newVersion)
                        .setDownloadUrl("https://play.google.com/store/apps/details?id=vn.fenvivan.gxodriver")
                        .show();
            }

            @Override
            public void onCheckingFail() {
                pbIntro.setVisibility(View.INVISIBLE);
                onConnectionFail();
            }
        });
    }

    /**
     * Both coarse and fine location are requested together. Granting leads on to the Play Services
     * check, and denying closes the screen.
     */
    private void requestPermission() {
        String[] permission = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        requestRuntimePermissions(permission, new OnPermissionsLisnener() {
            @Override
            public void onPermissionGranted() {
                if (checkPlayServices()) {
                    checkConnection();
                }
            }

            @Override
            public void onPermissionDenied() {
                finish();
            }
        });
    }

    private void startMain() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. On any other code it shows Google's
     * resolution dialog, made non-cancelable, or finishes when the error cannot be resolved, and
     * returns false so the chain stops.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                Dialog gdialog = apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                gdialog.setCancelable(false);
                gdialog.show();

            } else {
                Log.i("sdb", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private void onConnectionFail() {
        // Checks the shared static dialog so repeated failures do not stack several connection
        // dialogs.
        if (!(GOAlertDialog.dialog != null && GOAlertDialog.dialog.isShowing())) {
            GOAlertDialog.show(context, getString(R.string.dialog_connectionfailed_title), getString(R.string.dialog_connectionfailed_message), getString(R.string.try_again), getString(R.string.exit_app), new GOAlertDialog.OnAlertDialogShowing() {
                @Override
                public void onPositiveExecute() {
                    checkConnection();
                }

                @Override
                public void onNegativeExecute() {
                    finish();
                }
            });
        }
    }

    /**
     * Left empty so Back cannot close the splash screen while the checks run.
     */
    @Override
    public void onBackPressed() {
    }
}
