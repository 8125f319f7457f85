/*
 * Receives the terms text as a string, or a failure or connection error.
 */
package vn.fenvivan.gxodriver.mvp.view;

public interface TermView {
    void onGetTermSuccess(String value);
    void onGetTermFail();
    void onConnectionError();
}
