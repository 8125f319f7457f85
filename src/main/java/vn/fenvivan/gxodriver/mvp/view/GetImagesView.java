/*
 * Receives the images response on success, or a plain failure or connection failure.
 */
package vn.fenvivan.gxodriver.mvp.view;

import vn.fenvivan.gxodriver.pojo.gson.registeronline.GetImagesResponse;

public interface GetImagesView {
    void onGetImagesSuccess(GetImagesResponse getImagesResponse);
    void onGetImagesFail();
    void onConnectionFail();
}
