/*
 * Receives the completed, cancelled and skipped counts in separate Integer callbacks, so each may
 * be null.
 */
package vn.fenvivan.gxodriver.mvp.view;

public interface StatisticalView {
    void onGetCompleted(Integer completed);
    void onGetCancelled(Integer cancelled);
    void onGetSkipped(Integer skipped);
    void onConnectionFail();
}
