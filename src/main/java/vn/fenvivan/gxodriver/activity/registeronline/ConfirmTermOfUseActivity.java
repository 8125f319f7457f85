/*
 * Shows the terms of cooperation for an online registration and completes the registration once
 * the user ticks the agreement box. The registration token and phone number arrive as intent
 * extras. The token is used to fetch the terms text through TermPresenter, and together with the
 * phone number it finishes registration through CompleteRegisterOnlinePresenter. Each request
 * shows the loading indicator first, and every callback dismisses it before it updates the screen
 * or shows an error dialog.
 */
package vn.fenvivan.gxodriver.activity.registeronline;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.mvp.presenter.CompleteRegisterOnlineView;
import vn.fenvivan.gxodriver.mvp.presenter.registeronline.CompleteRegisterOnlinePresenter;
import vn.fenvivan.gxodriver.mvp.presenter.registeronline.TermPresenter;
import vn.fenvivan.gxodriver.mvp.view.TermView;

public class ConfirmTermOfUseActivity extends BaseLoadingActivity implements View.OnClickListener, TermView, CompleteRegisterOnlineView {

    private TextView tvTermOfUse;
    /**
     * Its checked state sets how viewComplete looks and whether it is clickable, and it is checked
     * again when viewComplete is tapped.
     */
    private CheckBox chkToiDongY;
    private View viewComplete;

    private String token;
    private String phoneNumber;
    private CompleteRegisterOnlinePresenter completePresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_confirm_term_of_use);
        super.initView();
        tvTermOfUse = (TextView) findViewById(R.id.tvTermOfUse);
        chkToiDongY = (CheckBox) findViewById(R.id.chkToiDongY);
        chkToiDongY.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                enableComplete(b);
            }
        });
        viewComplete = findViewById(R.id.viewComplete);
        // initial not active
        enableComplete(false);
    }

    /**
     * While disabled, the complete button is dimmed to 70% opacity. The box starts unchecked, so
     * the button starts dimmed.
     */
    private void enableComplete(boolean enable){
        viewComplete.setClickable(enable);
        viewComplete.setAlpha(enable ? 1f : 0.7f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        // toolbar and viewComplete are used right after super.onCreate, so they must already be
        // set by then.
        toolbar.setTitle(getString(R.string.up_term_of_cooperation));
        viewComplete.setOnClickListener(this);
        TermPresenter presenter = new TermPresenter(this);
        phoneNumber = getIntent().getStringExtra("LOGIN_PHONE_NUMBER");
        token = getIntent().getStringExtra("REGISTRATION_TOKEN");
        // Without a token, no terms are requested and no loading indicator is shown, so the text
        // view keeps its layout content.
        if(token != null){
            showLoading();
            presenter.getTermOfUse(token);
        }
        completePresenter = new CompleteRegisterOnlinePresenter(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.viewComplete) {
            // The box is checked again here because setOnClickListener in onCreate makes
            // viewComplete clickable even while the box is unchecked. An unchecked box shows an
            // error dialog instead of sending the request.
            if (!chkToiDongY.isChecked()) {
                GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.error_confirm_is_not_checked), getString(R.string.upcase_ok), null, null);
            } else {
                showLoading();
                completePresenter.completeRegisterOnline(phoneNumber, token);
            }
        }
    }

    @Override
    public void onGetTermSuccess(String content) {
        dismissLoading();
        // The terms arrive as HTML and are converted to styled text before display.
        tvTermOfUse.setText(Html.fromHtml(content));
    }

    @Override
    public void onGetTermFail() {
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.msg_get_term_fail), getString(R.string.upcase_ok), null, null);
    }

    @Override
    public void onConnectionError() {
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.dialog_connection_fail), getString(R.string.upcase_ok), null, null);
    }

    @Override
    public void onRegisterSuccess() {
        dismissLoading();
        startActivity(new Intent(context, WelcomeNewRiderActivity.class));
        // finish removes this screen, so Back from the welcome screen does not return to the
        // terms.
        finish();
    }

    @Override
    public void onRegisterFail() {
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.msg_complete_register_unsuccessful), getString(R.string.upcase_ok), null, null);
    }

    @Override
    public void onConnectionFail() {
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error), getString(R.string.dialog_connection_fail), getString(R.string.upcase_ok), null, null);
    }
}
