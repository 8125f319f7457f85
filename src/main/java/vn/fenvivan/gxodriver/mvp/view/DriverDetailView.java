/*
 * Receives a driver's inbox status, the accept, vote and cancel rates as strings, the full detail
 * response, and logout or connection outcomes.
 */
package vn.fenvivan.gxodriver.mvp.view;

import vn.fenvivan.gxodriver.pojo.gson.DriverDetailResponse;

public interface DriverDetailView {
    void onInboxLoaded(String driverStatus);
    void onDriverRateLoaded(String acceptRate, String voteRate, String cancelRate);
    void onLoadDriverDetail(DriverDetailResponse response);
    void onLogoutSuccess();
    void onConnectionFail();
    void onLogoutFail();
}
