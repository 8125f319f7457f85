/*
 * Uploads the front and back photos of one document type. Each given Uri is decoded, resized and
 * Base64-encoded, then sent with the type and token as JSON in a PUT to the changeImage endpoint
 * on a background task. The upload type is kept in the task and passed back in every view callback
 * except onConnectionFail, so the view can tell which document an answer belongs to. Only one task
 * is held, and a new upload cancels the previous one.
 */
package vn.fenvivan.gxodriver.mvp.presenter.registeronline;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import vn.fenvivan.general.utils.BitmapUtils;
import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.mvp.view.UploadImageView;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.UploadImageRequest;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.UploadImageResponse;

public class UploadImagePresenter {

  private static final String TAG = "UploadImagePresenter";
  private UploadImageView view;

  private UploadImageAsync uploadImageAsync;

  public UploadImagePresenter(UploadImageView view) {
    this.view = view;
  }

  public void uploadImage(String uploadType, Uri frontImageUri, Uri backImageUri, String token) {
    // Image decoding, resizing and encoding run here on the caller's thread, before any earlier
    // task is cancelled, so the background task only builds and sends the request.
    String frontBase64, backBase64;
    // A null Uri leaves that side null, and Gson skips null fields by default, so an upload with
    // only a front image sends no back field at all.
    frontBase64 =
        frontImageUri != null ? BitmapUtils.encodeToBase64(BitmapUtils.resizeBitmap(BitmapUtils.fromUri(frontImageUri),
            500)) : null;
    backBase64 =
        backImageUri != null ? BitmapUtils.encodeToBase64(BitmapUtils.resizeBitmap(BitmapUtils.fromUri(backImageUri),
            500)) : null;

    if (uploadImageAsync != null) {
      if (!uploadImageAsync.isCancelled()) {
        uploadImageAsync.cancel(true);
      }
      uploadImageAsync = null;
    }

    uploadImageAsync = new UploadImageAsync(uploadType, frontBase64, backBase64, token);
    uploadImageAsync.execute();
  }

  private class UploadImageAsync extends AsyncTask<Void, Void, String> {

    private String uploadType, frontImage, backImage, token;

    private UploadImageAsync(String uploadType, String frontImage, String backImage, String token) {
      this.uploadType = uploadType;
      this.frontImage = frontImage;
      this.backImage = backImage;
      this.token = token;
    }

    @Override
    protected String doInBackground(Void... params) {
      UploadImageRequest imageRequest = new UploadImageRequest();
      imageRequest.setType(uploadType);
      imageRequest.setFront(frontImage);
      imageRequest.setBack(backImage);
      imageRequest.setToken(token);
      String jsonRequest = new Gson().toJson(imageRequest);
      String jsonResponse =
          HttpUtils2.requestHttpPUT("https://api.example/api/rider/register-online/changeImage", jsonRequest);
      Log.d(TAG, "Response: " + jsonResponse);
      return jsonResponse;
    }

    @Override
    protected void onPostExecute(String jsonString) {
      super.onPostExecute(jsonString);
      try {
        if (jsonString != null && !jsonString.isEmpty()) {
          UploadImageResponse imageResponse = new Gson().fromJson(jsonString, UploadImageResponse.class);
          boolean isError = imageResponse.isError();
          // The front and back values from the reply are read before the error check, but they are
          // passed on only in the success case.
          String frontImage = imageResponse.getFront();
          String backImage = imageResponse.getBack();
          if (!isError) {
            view.onUploadImageSuccess(uploadType, frontImage, backImage);
          } else {
            view.onUploadImageFail(uploadType);
          }
        } else {
          view.onConnectionFail();
        }
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
        view.onConnectionFail();
      }
    }
  }
}
