package vn.fenvivan.gxodriver.mvp.view;

/**
 * Reports a password change; errors carry a code string, network failures use onConnectionFailed.
 */
public interface PasswordView {
    void onConnectionFailed();
    void onChangePasswordSuccess();
    void onChangePasswordError(String erorrCode);
}
