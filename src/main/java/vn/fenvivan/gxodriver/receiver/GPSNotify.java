/*
 * Callback that GPSReceiver fires when location providers change state.
 */
package vn.fenvivan.gxodriver.receiver;

public interface GPSNotify {
    void onGPSStateChanged();
}
