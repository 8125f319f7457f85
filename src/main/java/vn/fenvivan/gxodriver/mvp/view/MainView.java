/*
 * Reports login outcomes: success, plain failure, a locked account, an unregistered device or a
 * connection failure.
 */
package vn.fenvivan.gxodriver.mvp.view;

public interface MainView {
    void onConnectionFail();
    void onDeviceNotRegister();
    void onAccountLocked();
    void onLoginFail();
    void onLoginSuccess();
}
