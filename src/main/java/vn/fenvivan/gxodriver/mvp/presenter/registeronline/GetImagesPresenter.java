/*
 * Fetches the images already stored for a phone number and token with a GET request on a
 * background task, and hands the parsed response to the view. Calling getImages again cancels any
 * task still held before starting the next one, and results reach the view only through
 * onPostExecute. The task extends the Fabric concurrency AsyncTask, not the android.os one.
 */
package vn.fenvivan.gxodriver.mvp.presenter.registeronline;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.mvp.view.GetImagesView;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.GetImagesResponse;

public class GetImagesPresenter {

  private static final String TAG = "GetImagesPresenter";

  private GetImagesView view;

  private GetImagesAsync getImagesAsync;

  public GetImagesPresenter(GetImagesView view) {
    this.view = view;
  }

  public void getImages(String phoneNumber, String token) {
    if (getImagesAsync != null) {
      if (!getImagesAsync.isCancelled()) {
        getImagesAsync.cancel(true);
      }
      getImagesAsync = null;
    }

    getImagesAsync = new GetImagesAsync(phoneNumber, token);
    getImagesAsync.execute();
  }

  private class GetImagesAsync extends AsyncTask<Void, String, String> {

    private String phoneNumber, token;

    private GetImagesAsync(String phoneNumber, String token) {
      this.phoneNumber = phoneNumber;
      this.token = token;
    }

    @Override
    protected String doInBackground(Void... params) {
      // Only the phone number goes through Uri.encode, so a number such as "+84 9" becomes
      // "%2B84%209" in the query, while the token is appended as given.
      String url = "https://api.example/api/rider/register-online/images?token=" + token + "&phoneNumber="
          + Uri.encode(phoneNumber);
      String jsonResponse = HttpUtils2.requestHttpGET(url);
      Log.d(TAG, "Response: " + jsonResponse);
      return jsonResponse;
    }

    @Override
    protected void onPostExecute(String jsonString) {
      super.onPostExecute(jsonString);
      try {
        // Empty, null or malformed bodies all end in onConnectionFail, and only a parsed body with
        // its error flag set gives onGetImagesFail.
        if (jsonString != null && !jsonString.isEmpty()) {
          GetImagesResponse getImagesResponse = new Gson().fromJson(jsonString, GetImagesResponse.class);
          boolean isError = getImagesResponse.isError();
          if (!isError) {
            view.onGetImagesSuccess(getImagesResponse);
          } else {
            view.onGetImagesFail();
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
