package vn.fenvivan.gxodriver.mvp.view;

/**
 * Both outcomes carry the upload type; success also carries the front and back image URLs.
 */
public interface UploadImageView {
    void onUploadImageSuccess(String uploadType, String frontUrl, String backUrl);
    void onUploadImageFail(String uploadType);
    void onConnectionFail();
}
