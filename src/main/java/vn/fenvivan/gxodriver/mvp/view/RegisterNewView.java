/*
 * Returns a driver token on successful registration, or reports a failure or connection error.
 */
package vn.fenvivan.gxodriver.mvp.view;

public interface RegisterNewView {
    void onRegisterSuccess(String driverToken);
    void onRegisterFail();
    void onConnectionError();
}
