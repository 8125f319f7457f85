/*
 * Asks the server for the registration status of a phone number by posting it as JSON on a
 * background task. It then gives the view the parsed response together with a
 * RegisterOnlineImagesModel. On success the model is always created, but it is filled with the
 * avatar and the document images only when the returned status equals
 * RegistrationStatus.STATUS_NEW, so for any other status the view receives an unfilled model.
 * Starting a new query cancels the task still held. Empty, null or unparsable replies give
 * onConnectionError, and an error-flagged reply gives onRegistrationError.
 */
package vn.fenvivan.gxodriver.mvp.presenter.registeronline;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.apis.registeronline.RegistrationStatus;
import vn.fenvivan.gxodriver.mvp.model.RegisterOnlineImagesModel;
import vn.fenvivan.gxodriver.mvp.view.RegistrationStatusView;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.RegistrationStatusResponse;

public class RegistrationStatusPresenter {

  private static final String TAG = "RegistrationStatusPrese";
  private RegistrationStatusView view;

  private RegistrationStatusAsync registrationStatusAsync;

  public RegistrationStatusPresenter(RegistrationStatusView view) {
    this.view = view;
  }

  public void registrationStatus(String phoneNumber) {
    if (registrationStatusAsync != null) {
      if (!registrationStatusAsync.isCancelled()) {
        registrationStatusAsync.cancel(true);
      }
      registrationStatusAsync = null;
    }

    registrationStatusAsync = new RegistrationStatusAsync();
    // The phone number is the single execute argument and is read back as params[0].
    registrationStatusAsync.execute(phoneNumber);
  }

  private class RegistrationStatusAsync extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
      HashMap<String, String> hashMap = new HashMap<>();
      // The key here is the camel-case "phoneNumber", unlike the "phone_number" key used by the
      // code request.
      hashMap.put("phoneNumber", params[0]);
      String jsonRequest = new Gson().toJson(hashMap);
      Log.d(TAG, "Request: " + jsonRequest);
      String jsonResponse =
          HttpUtils2.requestHttpPOST("https://api.example/api/rider/register-online/query-registration-status",
              jsonRequest);
      Log.d(TAG, "Response: " + jsonResponse);
      return jsonResponse;
    }

    @Override
    protected void onPostExecute(String jsonString) {
      super.onPostExecute(jsonString);
      try {
        if (jsonString != null && !jsonString.isEmpty()) {
          RegistrationStatusResponse statusResponse = new Gson().fromJson(jsonString, RegistrationStatusResponse.class);
          boolean isError = statusResponse.isError();
          if (!isError) {
            RegisterOnlineImagesModel imagesModel = new RegisterOnlineImagesModel();
            String status = statusResponse.getData().getRegistrationStatus();
            // Each of the four documents (identity card, registration certificate, number plate,
            // driver licence) supplies a front and a back value, so together with the avatar the
            // model receives nine values.
            if (status.equals(RegistrationStatus.STATUS_NEW)) {
              imagesModel.setAvatar(statusResponse.getData().getAvatar());
              imagesModel.setIdentityFront(statusResponse.getData().getIdentityCard().getFront());
              imagesModel.setIdentityBack(statusResponse.getData().getIdentityCard().getBack());
              imagesModel.setRegistrationCertFront(statusResponse.getData().getRegistrationCertificate().getFront());
              imagesModel.setRegistrationCertBack(statusResponse.getData().getRegistrationCertificate().getBack());
              imagesModel.setNumberPlateFront(statusResponse.getData().getNumberPlate().getFront());
              imagesModel.setNumberPlateBack(statusResponse.getData().getNumberPlate().getBack());
              imagesModel.setDriverLicenseFront(statusResponse.getData().getDriverLicense().getFront());
              imagesModel.setDriverLicenseBack(statusResponse.getData().getDriverLicense().getBack());
            }
            // The full response goes to the view alongside the model, so fields other than the
            // images stay reachable whatever the status is.
            view.onRegistrationSuccess(statusResponse, imagesModel);
          } else {
            view.onRegistrationError();
          }
        } else {
          view.onConnectionError();
        }
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
        view.onConnectionError();
      }
    }
  }
}
