/*
 * Receives a new booking request's data, its acceptance or cancellation, or a connection failure.
 */
package vn.fenvivan.gxodriver.mvp.view;

import vn.fenvivan.general.pojo.gson.DriverReceiveData;

public interface NewRequestView {
    void onLoadData(DriverReceiveData.Data data);
    void onConnectionFail();
    void onBookingCancelled();
    void onBookingAccepted();
}
