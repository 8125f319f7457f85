package vn.fenvivan.gxodriver.mvp.view;

/**
 * Reports a password change; errors carry the server's message, network failures use onConnectionFailed.
 */
public interface PasswordView {
    void onConnectionFailed();
    void onChangePasswordSuccess();
    void onChangePasswordError(String message);
}
