/*
 * Receives the registration status response together with the registered images model on success;
 * errors and connection failures carry no data.
 */
package vn.fenvivan.gxodriver.mvp.view;

import vn.fenvivan.gxodriver.mvp.model.RegisterOnlineImagesModel;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.RegistrationStatusResponse;

public interface RegistrationStatusView {
    void onRegistrationSuccess(RegistrationStatusResponse statusResponse, RegisterOnlineImagesModel images);
    void onRegistrationError();
    void onConnectionError();

}
