/*
 * Change-password form. Three fields are validated on the device first, and only then are the
 * stored account email and the old and new passwords sent through PasswordPresenter. Loading is
 * shown before the request starts. Each PasswordView callback hides it, then shows a success
 * dialog that closes the screen, an error dialog with the returned message, or the shared
 * connection-failure dialog.
 */
package vn.fenvivan.gxodriver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.dialog.ConnectionFailDialog;
import vn.fenvivan.gxodriver.mvp.presenter.PasswordPresenter;
import vn.fenvivan.gxodriver.mvp.view.PasswordView;

public class ChangePasswordActivity extends BaseLoadingActivity implements View.OnClickListener, PasswordView {

    private EditText edtOldPassword, edtNewPassword, edtConfirmPassword;
    private PasswordPresenter passwordPresenter;

    @Override
    protected void initView() {
        // The layout is set before super.initView, and toolbar is used only after that call.
        setContentView(R.layout.activity_change_password);
        super.initView();
        toolbar.setTitle(R.string.Change_password);

        edtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
        edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);

        Button btnChangePassword = (Button) findViewById(R.id.btnChangePassword);
        btnChangePassword.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordPresenter = new PasswordPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangePassword:
                if (isValidPassword()) {
                    // Falls back to an empty string when no email is stored, and the request is
                    // still sent.
                    String email = PreferenceManager.getDefaultSharedPreferences(context).getString("account_email", "");
                    String oldPassword = edtOldPassword.getText().toString(), newPassword = edtNewPassword.getText().toString();
                    showLoading();
                    passwordPresenter.changePassword(email, oldPassword, newPassword);
                }
                break;
        }
    }

    /**
     * Clears all three errors, then runs the checks in order and stops at the first failure, so at
     * most one field shows an error. Blank checks trim spaces but length checks do not. For
     * example, six spaces count as empty, while "ab c  " has length 6 and passes. A new password
     * "abc12" has length 5 and fails with error_password_length. The old password has no length
     * rule.
     */
    private boolean isValidPassword() {
        edtOldPassword.setError(null);
        edtNewPassword.setError(null);
        edtConfirmPassword.setError(null);

        String oldPass = edtOldPassword.getText().toString();
        String newPass = edtNewPassword.getText().toString();
        String cmPass = edtConfirmPassword.getText().toString();

        if (oldPass.trim().equalsIgnoreCase("")) {//old password empty
            edtOldPassword.setError(getString(R.string.error_password_empty));
            return false;
        }

        if (newPass.trim().equalsIgnoreCase("")) {//new password empty
            edtNewPassword.setError(getString(R.string.error_password_empty));
            return false;
        }

        if (newPass.length() < 6) {//new password length
            edtNewPassword.setError(getString(R.string.error_password_length));
            return false;
        }

        if (cmPass.trim().equalsIgnoreCase("")) {//confirm password empty
            edtConfirmPassword.setError(getString(R.string.error_password_empty));
            return false;
        }

        if (cmPass.length() < 6) {//confirm password length
            edtConfirmPassword.setError(getString(R.string.error_password_length));
            return false;
        }

        if (!cmPass.equals(newPass)) {//confirm password not match
            // A mismatch is shown on the new-password field, not on the confirmation field.
            edtNewPassword.setError(getString(R.string.error_password_not_match));
            return false;
        }

        return true;
    }

    /**
     * The dialog cannot be cancelled, and OK closes the screen.
     */
    @Override
    public void onChangePasswordSuccess() {
        dismissLoading();
        new AlertDialog.Builder(context)
                .setMessage(getString(R.string.change_password_success))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.upcase_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    @Override
    public void onChangePasswordError(String msg) {
        // Shows the message from the presenter and keeps the screen open so the driver can try
        // again.
        dismissLoading();
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.upcase_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onConnectionFailed() {
        dismissLoading();
        ConnectionFailDialog.show(context);
    }
}
