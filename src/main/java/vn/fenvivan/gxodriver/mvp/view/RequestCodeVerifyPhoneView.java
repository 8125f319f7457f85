/*
 * Reports outcomes of requesting a phone verification code, including an activated number or a
 * recheck.
 */
package vn.fenvivan.gxodriver.mvp.view;

public interface RequestCodeVerifyPhoneView {
    void onRequestCodeSuccess();
    void onPhoneNumberActivated();
    void onCheckPhoneNumberAgain();
    void onConnectionError();
}
