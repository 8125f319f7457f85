/*
 * Asks the server to send a verification code to a phone number by posting it as JSON on a
 * background task, then maps the numeric error code of the reply to a view callback. A repeated
 * request cancels the task still held before starting a new one. Unlike the other register-online
 * presenters here, the outcome comes from an integer code rather than a boolean error flag.
 */
package vn.fenvivan.gxodriver.mvp.presenter.registeronline;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.mvp.view.RequestCodeVerifyPhoneView;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.RequestCodeVerifyPhoneResponse;

public class RequestCodeVerifyPhonePresenter {

  private static final String TAG = "RequestCodeVerifyPhoneP";
  private RequestCodeVerifyPhoneView view;

  private RequestCodeToVerifyPhoneAsync verifyPhoneAsync;

  public RequestCodeVerifyPhonePresenter(RequestCodeVerifyPhoneView view) {
    this.view = view;
  }

  public void requestCodeVerifyPhone(String phoneNumber) {
    if (verifyPhoneAsync != null) {
      if (!verifyPhoneAsync.isCancelled()) {
        verifyPhoneAsync.cancel(true);
      }
      verifyPhoneAsync = null;
    }

    verifyPhoneAsync = new RequestCodeToVerifyPhoneAsync();
    verifyPhoneAsync.execute(phoneNumber);
  }

  private class RequestCodeToVerifyPhoneAsync extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
      HashMap<String, String> hashMap = new HashMap<>();
      // This endpoint takes the snake-case key "phone_number", while the status and verify
      // requests use "phoneNumber".
      hashMap.put("phone_number", params[0]);
      String jsonRequest = new Gson().toJson(hashMap);
      Log.d(TAG, "Request: " + jsonRequest);
      String jsonResponse =
          HttpUtils2.requestHttpPOST("https://api.example/api/rider/register-online/requestCode", jsonRequest);
      Log.d(TAG, "Response: " + jsonResponse);
      return jsonResponse;
    }

    @Override
    protected void onPostExecute(String jsonString) {
      super.onPostExecute(jsonString);
      try {
        if (jsonString != null && !jsonString.isEmpty()) {
          RequestCodeVerifyPhoneResponse verifyPhoneResponse =
              new Gson().fromJson(jsonString, RequestCodeVerifyPhoneResponse.class);
          int errorCode = verifyPhoneResponse.getErrorCode();
          // 0: code sent, 1: number already activated, 2: number needs checking, 3: request error
          switch (errorCode) {
            case 0:
              view.onRequestCodeSuccess();
              break;
            case 1:
              view.onPhoneNumberActivated();
              break;
            case 2:
              view.onCheckPhoneNumberAgain();
              break;
            case 3:
              view.onConnectionError();
              break;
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
