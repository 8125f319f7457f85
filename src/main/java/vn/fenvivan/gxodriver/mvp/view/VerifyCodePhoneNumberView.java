/*
 * Reports whether a phone verification code was accepted, or a connection error.
 */
package vn.fenvivan.gxodriver.mvp.view;

public interface VerifyCodePhoneNumberView {
    void onVerifySuccessful();
    void onVerifyUnsuccessful();
    void onConnectionError();
}
