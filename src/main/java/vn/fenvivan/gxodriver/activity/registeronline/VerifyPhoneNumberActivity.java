/*
 * Verifies a phone number with a four-digit code, then sends the user on according to their
 * registration status. Typed digits go into one hidden field, whose watcher copies them into four
 * display boxes and starts verification once four are present. A successful verification triggers
 * a registration status lookup, and the answer picks the next activity. A countdown gates each
 * request for a new code: requestCount rises when each countdown ends, sets the length of the next
 * one, and at 4 locks the user out and returns them to login. Loading shown before each network
 * call is dismissed in whichever callback ends that call.
 */
package vn.fenvivan.gxodriver.activity.registeronline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.general.utils.SystemHelper;
import vn.fenvivan.gxodriver.MainActivity;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.activity.LoginActivity;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.mvp.model.RegisterOnlineImagesModel;
import vn.fenvivan.gxodriver.mvp.presenter.registeronline.RegistrationStatusPresenter;
import vn.fenvivan.gxodriver.mvp.presenter.registeronline.RequestCodeVerifyPhonePresenter;
import vn.fenvivan.gxodriver.mvp.presenter.registeronline.VerifyCodePhoneNumberPresenter;
import vn.fenvivan.gxodriver.mvp.view.RegistrationStatusView;
import vn.fenvivan.gxodriver.mvp.view.RequestCodeVerifyPhoneView;
import vn.fenvivan.gxodriver.mvp.view.VerifyCodePhoneNumberView;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.RegistrationStatusResponse;

public class VerifyPhoneNumberActivity extends BaseLoadingActivity
        implements View.OnClickListener,
        RequestCodeVerifyPhoneView,
        VerifyCodePhoneNumberView,
        RegistrationStatusView {
    private RequestCodeVerifyPhonePresenter requestCodePresenter;
    private VerifyCodePhoneNumberPresenter verifyCodePresenter;
    private RegistrationStatusPresenter registrationStatusPresenter;
    private TextView tvPhoneNumber, tvTimer;
    private EditText edtNumHide, edtNum1, edtNum2, edtNum3, edtNum4;
    private View viewWaiting;
    private Button btnRequestNewCode;
    private ImageButton btnNext;
    private CountDownTimer countDownTimer;
    /**
     * Taken from the launch intent and passed to every presenter call.
     */
    private String phoneNumber;
    // number of finished request countdowns
    private int requestCount = 0;

    /**
     * Builds the launch intent; the extra key must match the one read in onCreate, or phoneNumber
     * stays null.
     */
    public static Intent createIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, VerifyPhoneNumberActivity.class);
        intent.putExtra("LOGIN_PHONE_NUMBER", phoneNumber);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_verify_phone_number);
        super.initView();
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        edtNumHide = (EditText) findViewById(R.id.edtNumHide);
        edtNum1 = (EditText) findViewById(R.id.edtNum1);
        edtNum2 = (EditText) findViewById(R.id.edtNum2);
        edtNum3 = (EditText) findViewById(R.id.edtNum3);
        edtNum4 = (EditText) findViewById(R.id.edtNum4);
        viewWaiting = findViewById(R.id.viewWaiting);
        tvTimer = (TextView) findViewById(R.id.tvTimerRequestCode);
        btnRequestNewCode = (Button) findViewById(R.id.btnRequestNewCode);
        btnNext = (ImageButton) findViewById(R.id.btnNext);

        // Tapping any display box only asks SystemHelper to show the keyboard for edtNumHide, so
        // all input lands in the hidden field and the four boxes act purely as display.
        edtNum1.setOnFocusChangeListener(onFocusChangeListener);
        edtNum2.setOnFocusChangeListener(onFocusChangeListener);
        edtNum3.setOnFocusChangeListener(onFocusChangeListener);
        edtNum4.setOnFocusChangeListener(onFocusChangeListener);
        edtNumHide.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit redraws all four boxes; the Next button and the automatic verify
                // happen only at exactly four characters, so a fifth character hides the button
                // again.
                int length = s.length();
                updateView(length, s.toString());
                btnNext.setVisibility(length == 4 ? View.VISIBLE : View.GONE);
                if (length == 4) {
                    startVerifyCode();
                }
            }
        });
        // Starts hidden until four digits have been typed.
        btnNext.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views used below are assigned only in initView, so initView must have run by the
        // time super.onCreate returns.
        this.context = this;
        super.onCreate(savedInstanceState);
        requestCodePresenter = new RequestCodeVerifyPhonePresenter(this);
        verifyCodePresenter = new VerifyCodePhoneNumberPresenter(this);
        registrationStatusPresenter = new RegistrationStatusPresenter(this);
        // The first countdown starts at once with requestCount 0, i.e. 45 seconds, during which
        // the request-new-code button stays hidden.
        startCountDownToRequestNewCode();
        phoneNumber = getIntent().getStringExtra("LOGIN_PHONE_NUMBER");
        if (phoneNumber != null) {
            tvPhoneNumber.setText(phoneNumber);
        }

        btnRequestNewCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        SystemHelper.showKeyboard(context, edtNumHide);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRequestNewCode:
                // The button appears only after a countdown finishes, so requestCount here counts
                // completed waits: initial 45 s gives 1, the next click waits 45 s giving 2, then
                // 5 min giving 3, then 5 min giving 4, so three new codes can be requested and the
                // fourth click takes this branch.
                if (requestCount == 4) {
                    // The stored value is when the lockout ends, not when it began: a click at
                    // 1,000,000 ms stores 1,300,000.
                    long lastTimeRequestVerifyCode = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
                    // get date from 5 minutes
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putLong("LAST_TIME_REQUEST_VERIFY_CODE", lastTimeRequestVerifyCode)
                            .apply();
                    // The dialog cannot be cancelled, so OK is the only way on, and it leaves for
                    // LoginActivity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.title_error));
                    builder.setMessage(context.getString(R.string.please_try_after_5_minutes))
                            .setCancelable(false)
                            .setPositiveButton(context.getString(R.string.upcase_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(context, LoginActivity.class));
                                    finish();
                                }
                            })
                            .show();
                } else {
                    showLoading();
                    // Starting the countdown first hides the button at once, so the same tap
                    // cannot be repeated while the request is in flight.
                    startCountDownToRequestNewCode();
                    requestCodePresenter.requestCodeVerifyPhone(phoneNumber);
                }
                break;
            case R.id.btnNext:
                startVerifyCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                SystemHelper.showKeyboard(context, edtNumHide);
            }
        }
    };

    /**
     * Shows the waiting view, hides the request button and runs a countdown whose length depends
     * on requestCount: 45 seconds for the first two waits, 5 minutes for the third and fourth.
     * Replacing countDownTimer does not cancel the old timer; by then the previous one has always
     * finished, because the button that leads here appears only in onFinish.
     */
    @SuppressLint("SetTextI18n")
    private void startCountDownToRequestNewCode() {
        viewWaiting.setVisibility(View.VISIBLE);
        btnRequestNewCode.setVisibility(View.GONE);
        tvTimer.setText("00:00");
        // request code timeout
        final long milliSecond;
        switch (requestCount) {
            case 0:
                milliSecond = TimeUnit.SECONDS.toMillis(45);
                break;
            case 1:
                milliSecond = TimeUnit.SECONDS.toMillis(45);
                break;
            case 2:
                milliSecond = TimeUnit.MINUTES.toMillis(5);
                break;
            case 3:
                milliSecond = TimeUnit.MINUTES.toMillis(5);
                break;
            default:
                milliSecond = 0;
                break;
        }

        countDownTimer = new CountDownTimer(milliSecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as mm:ss: 299000 ms gives 4 minutes and 299 % 60 = 59
                // seconds, shown as 04:59.
                String timeString = String.format(Locale.ENGLISH, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                tvTimer.setText(timeString);
            }

            @Override
            public void onFinish() {
                // Counting when a wait ends rather than on click means requestCount records
                // completed waits, which both the next duration and the lockout check read.
                requestCount ++;
                Log.e("sdb", "request count: " + requestCount);
                viewWaiting.setVisibility(View.GONE);
                btnRequestNewCode.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    /**
     * Reached from the watcher at four characters or from the Next button. Loading stays shown
     * until a verify callback dismisses it, or, on success, until the status lookup answers.
     */
    private void startVerifyCode() {
        if (!isValidCode()) {
            Toast.makeText(context, getString(R.string.error_verify_code), Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            SystemHelper.hideKeyboard(context);
            String code = edtNumHide.getText().toString();
            verifyCodePresenter.verifyCode(phoneNumber, code);
        }
    }

    private boolean isValidCode() {
        String code = edtNumHide.getText().toString();
        // Requires at least four characters that are not all whitespace; the length has no upper
        // cap here, but automatic calls happen only at exactly four.
        return !code.trim().equals("") && code.length() >= 4;
    }

    /**
     * Clears every box, then fills one box per available character: "12" puts 1 and 2 in the first
     * two boxes and leaves the last two empty. Characters past the fourth are not shown.
     */
    private void updateView(int length, String string) {
        edtNum1.setText("");
        edtNum2.setText("");
        edtNum3.setText("");
        edtNum4.setText("");

        if (length >= 4) {
            edtNum4.setText(String.valueOf(string.charAt(3)));
        }
        if (length >= 3) {
            edtNum3.setText(String.valueOf(string.charAt(2)));
        }
        if (length >= 2) {
            edtNum2.setText(String.valueOf(string.charAt(1)));
        }
        if (length >= 1) {
            edtNum1.setText(String.valueOf(string.charAt(0)));
        }
    }

    @Override
    public void onRequestCodeSuccess() {
        dismissLoading();
    }

    /**
     * Both request-code outcomes only dismiss loading and show a message; the screen stays open
     * and the countdown keeps running.
     */
    @Override
    public void onPhoneNumberActivated() {
        dismissLoading();
        GOAlertDialog.show(context,
                getString(R.string.title_notice),
                getString(R.string.msg_this_phone_number_has_been_activated),
                getString(R.string.upcase_ok),
                null, null);
    }

    @Override
    public void onCheckPhoneNumberAgain() {
        dismissLoading();
        GOAlertDialog.show(context,
                getString(R.string.title_error),
                getString(R.string.msg_please_check_your_phone_number_again),
                getString(R.string.upcase_ok),
                null, null);
    }

    /**
     * Loading is not dismissed here; it stays up through the status lookup until
     * onRegistrationSuccess or an error callback ends it.
     */
    @Override
    public void onVerifySuccessful() {
        registrationStatusPresenter.registrationStatus(phoneNumber);
    }

    @Override
    public void onVerifyUnsuccessful() {
        dismissLoading();
        GOAlertDialog.show(context,
                getString(R.string.title_error),
                getString(R.string.msg_verify_code_invalid),
                getString(R.string.upcase_ok),
                null, null);
    }

    /**
     * Routes by status string: "active" shows a notice and opens MainActivity on OK, "wait" opens
     * the welcome screen, "none" opens the extra-info form with the province list, and "new" opens
     * image upload with the token and models. Any other value only dismisses loading and leaves
     * this screen open.
     */
    @Override
    public void onRegistrationSuccess(RegistrationStatusResponse response, RegisterOnlineImagesModel models) {
        dismissLoading();
        switch (response.getData().getRegistrationStatus()) {
            // Active user
            case "active":
                GOAlertDialog.show(context,
                        getString(R.string.title_notice),
                        getString(R.string.msg_this_phone_number_has_been_activated),
                        getString(R.string.upcase_ok),
                        null, new GOAlertDialog.OnAlertDialogShowing() {
                            @Override
                            public void onPositiveExecute() {
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onNegativeExecute() {

                            }
                        });
                break;
            case "wait":
                startActivity(new Intent(context, WelcomeNewRiderActivity.class));
                finish();
                break;
            case "none":
                List<RegistrationStatusResponse.DataBean.ProvinceArray> provinces = response.getData().getProvinceArray();
                startActivity(InputMoreInfoActivity.createIntent(context, phoneNumber, provinces));
                finish();
                break;
            case "new":
                String token = response.getData().getToken();
                startActivity(UploadImagesActivity.createIntent(context, phoneNumber, token, models));
                finish();
                break;
        }
    }

    /**
     * Unlike the other error dialogs here, pressing OK closes this screen.
     */
    @Override
    public void onRegistrationError() {
        dismissLoading();
        GOAlertDialog.show(context,
                getString(R.string.title_error),
                getString(R.string.msg_registration_error),
                getString(R.string.upcase_ok),
                null, new GOAlertDialog.OnAlertDialogShowing() {
                    @Override
                    public void onPositiveExecute() {
                        finish();
                    }

                    @Override
                    public void onNegativeExecute() {

                    }
                });
    }

    /**
     * Shared error path: dismisses loading and shows a message, leaving the screen and any running
     * countdown as they are.
     */
    @Override
    public void onConnectionError() {
        dismissLoading();
        GOAlertDialog.show(context,
                getString(R.string.title_error),
                getString(R.string.dialog_connection_fail),
                getString(R.string.upcase_ok),
                null, null);
    }
}
