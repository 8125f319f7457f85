/*
 * Checks a verification code for a phone number by posting both as JSON to the verify-phone
 * endpoint on a background task, then reports the result to the view. The phone number and code
 * are stored in the task when it is constructed, and each new verifyCode call cancels the task
 * still held before starting another. A reply without the error flag gives onVerifySuccessful and
 * one with it gives onVerifyUnsuccessful. An empty, null or unparsable reply gives
 * onConnectionError.
 */
package vn.fenvivan.gxodriver.mvp.presenter.registeronline;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.mvp.view.VerifyCodePhoneNumberView;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.VerifyCodePhoneNumberResponse;

public class VerifyCodePhoneNumberPresenter {

  private static final String TAG = "VerifyCodePhoneNumberPr";
  private VerifyCodePhoneNumberView view;

  private VerifyCodePhoneNumberAsync verifyCodeAsync;

  public VerifyCodePhoneNumberPresenter(VerifyCodePhoneNumberView view) {
    this.view = view;
  }

  public void verifyCode(String phoneNumber, String code) {
    if (verifyCodeAsync != null) {
      if (!verifyCodeAsync.isCancelled()) {
        verifyCodeAsync.cancel(true);
      }
      verifyCodeAsync = null;
    }
    verifyCodeAsync = new VerifyCodePhoneNumberAsync(phoneNumber, code);
    verifyCodeAsync.execute();
  }

  private class VerifyCodePhoneNumberAsync extends AsyncTask<Void, Void, String> {

    private String phoneNumber, code;

    private VerifyCodePhoneNumberAsync(String phoneNumber, String code) {
      this.phoneNumber = phoneNumber;
      this.code = code;
    }

    @Override
    protected String doInBackground(Void... params) {
      HashMap<String, String> hashMap = new HashMap<>();
      hashMap.put("phoneNumber", phoneNumber);
      // The code goes under the key "codeVerify", and together with "phoneNumber" these are the
      // two fields the request carries.
      hashMap.put("codeVerify", code);
      String jsonRequest = new Gson().toJson(hashMap);
      // The request body carries the verification code, so only the phone number is logged
      Log.d(TAG, "Request: phoneNumber=" + phoneNumber);
      String jsonResponse =
          HttpUtils2.requestHttpPOST("https://api.example/api/rider/register-online/verify-phone", jsonRequest);
      Log.d(TAG, "Response: " + jsonResponse);
      return jsonResponse;
    }

    @Override
    protected void onPostExecute(String jsonString) {
      super.onPostExecute(jsonString);
      try {
        if (jsonString != null && !jsonString.isEmpty()) {
          // JsonSyntaxException from this parse is the only exception caught here, and it is
          // reported as a connection error, the same as an empty body.
          VerifyCodePhoneNumberResponse response = new Gson().fromJson(jsonString, VerifyCodePhoneNumberResponse.class);
          boolean isError = response.isError();
          if (!isError) {
            view.onVerifySuccessful();
          } else {
            view.onVerifyUnsuccessful();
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
