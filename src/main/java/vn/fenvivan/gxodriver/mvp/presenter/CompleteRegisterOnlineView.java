/*
 * Declares three no-argument callbacks through which an implementing view is told an outcome.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

public interface CompleteRegisterOnlineView {
    void onRegisterSuccess();

    void onRegisterFail();

    void onConnectionFail();
}
