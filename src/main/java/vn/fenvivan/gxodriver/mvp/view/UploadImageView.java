package vn.fenvivan.gxodriver.mvp.view;

/**
 * On success root, folder and image name come back as separate strings; failure carries
 * documentError.
 */
public interface UploadImageView {
    void onUploadImageSuccess(String root, String folder, String image);
    void onUploadImageFail(String documentError);
    void onConnectionFail();
}
