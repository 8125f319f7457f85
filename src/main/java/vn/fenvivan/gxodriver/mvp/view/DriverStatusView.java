/*
 * Receives a driver status Boolean, which may be null, or a block.
 */
package vn.fenvivan.gxodriver.mvp.view;

public interface DriverStatusView {
    void onDriverStatusUpdate(Boolean status);
    void onDriverBlock();
}
