/*
 * Asks for the phone number that starts online registration and requests a verification code for
 * it. When the next button is tapped, the number is validated, prefixed with the country code
 * string and sent through RequestCodeVerifyPhonePresenter. Each presenter callback first dismisses
 * the loading indicator. Only a successful request moves on, to VerifyPhoneNumberActivity with the
 * prefixed number.
 */
package vn.fenvivan.gxodriver.activity.registeronline;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.general.utils.SystemHelper;
import vn.fenvivan.gxodriver.MainActivity;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.mvp.presenter.registeronline.RequestCodeVerifyPhonePresenter;
import vn.fenvivan.gxodriver.mvp.view.RequestCodeVerifyPhoneView;

public class InputPhoneNumberActivity extends BaseLoadingActivity implements View.OnClickListener,
        RequestCodeVerifyPhoneView {

    private EditText edtPhoneNumber;
    private ImageButton btnNext;

    /**
     * Holds the number as typed, and after validation passes, with the prefix added.
     * onRequestCodeSuccess reads this field when it builds the next intent.
     */
    private String phoneNumber;
    private RequestCodeVerifyPhonePresenter verifyPhonePresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_input_phone_number);
        super.initView();
        edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);
        btnNext = (ImageButton) findViewById(R.id.btnNext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        verifyPhonePresenter = new RequestCodeVerifyPhonePresenter(this);
        btnNext.setOnClickListener(this);
        SystemHelper.showKeyboard(context, edtPhoneNumber);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            // The field is read afresh on each tap, so tapping again after a failed request does
            // not add the prefix twice.
            phoneNumber = edtPhoneNumber.getText().toString();
            edtPhoneNumber.setError(null);

            //check phone number
            if (phoneNumber.isEmpty()) {
                edtPhoneNumber.setError(getString(R.string.error_phone_number_empty));
                edtPhoneNumber.requestFocus();
            } else if (phoneNumber.length() < 9) {
                edtPhoneNumber.setError(getString(R.string.error_phone_number_invalid));
                edtPhoneNumber.requestFocus();
            } else if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
                edtPhoneNumber.setError(getString(R.string.error_phone_number_invalid));
                edtPhoneNumber.requestFocus();
            } else {

                //add +84 for phone number
                phoneNumber = getString(R.string.plus_84) + phoneNumber;

                showLoading();
                SystemHelper.hideKeyboard(context);
                verifyPhonePresenter.requestCodeVerifyPhone(phoneNumber);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes this screen, instead of returning to whatever
        // screen opened it.
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    @Override
    public void onRequestCodeSuccess() {
        dismissLoading();
        // This screen stays open, so Back from verification returns here with the number still
        // typed.
        startActivity(VerifyPhoneNumberActivity.createIntent(context, phoneNumber));
    }

    @Override
    public void onPhoneNumberActivated() {
        dismissLoading();
        // An already activated number and a number the server asks to recheck both keep the user
        // on this screen. They differ only in the dialog's title and message.
        GOAlertDialog.show(context, getString(R.string.title_notice),
                getString(R.string.msg_this_phone_number_has_been_activated), getString(R.string.upcase_ok),
                null, null);
    }

    @Override
    public void onCheckPhoneNumberAgain() {
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error),
                getString(R.string.msg_please_check_your_phone_number_again), getString(R.string.upcase_ok),
                null, null);
    }

    @Override
    public void onConnectionError() {
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.dialog_connection_fail),
                getString(R.string.upcase_ok), null, null);
    }
}
