/*
 * Sends the phone number and token as a JSON PUT to the register-online complete endpoint on a
 * background task, then maps the reply to one of three view callbacks. The presenter holds at most
 * one task, and each call to completeRegisterOnline cancels the previous task before starting a
 * new one, so a later call replaces an earlier one. An empty, null or unparsable reply counts as a
 * connection failure. Otherwise the response's error flag chooses between success and registration
 * failure.
 */
package vn.fenvivan.gxodriver.mvp.presenter.registeronline;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.mvp.presenter.CompleteRegisterOnlineView;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.CompleteRegisterOnlineResponse;

public class CompleteRegisterOnlinePresenter {

  private static final String TAG = "CompleteRegisterOnlineP";
  private CompleteRegisterOnlineView view;

  private CompleteRegisterOnlineAsync completeAsync;

  public CompleteRegisterOnlinePresenter(CompleteRegisterOnlineView view) {
    this.view = view;
  }

  public void completeRegisterOnline(String phoneNumber, String token) {
    // Cancelling the earlier task with interruption means that, under the platform AsyncTask
    // rules, it gets onCancelled instead of onPostExecute, so a stale reply never reaches the
    // view.
    if (completeAsync != null) {
      if (!completeAsync.isCancelled()) {
        completeAsync.cancel(true);
      }
      completeAsync = null;
    }
    completeAsync = new CompleteRegisterOnlineAsync(phoneNumber, token);
    completeAsync.execute();
  }

  private class CompleteRegisterOnlineAsync extends AsyncTask<Void, Void, String> {

    private String phoneNumber, token;

    private CompleteRegisterOnlineAsync(String phoneNumber, String token) {
      this.phoneNumber = phoneNumber;
      this.token = token;
    }

    @Override
    protected String doInBackground(Void... params) {
      HashMap<String, String> hashMap = new HashMap<>();
      hashMap.put("phoneNumber", phoneNumber);
      hashMap.put("token", token);
      String jsonRequest = new Gson().toJson(hashMap);
      // The request body carries the token, so only the phone number is logged
      Log.d(TAG, "Request: phoneNumber=" + phoneNumber);
      String jsonResponse =
          HttpUtils2.requestHttpPUT("https://api.example/api/rider/register-online/complete", jsonRequest);
      Log.d(TAG, "Response: " + jsonResponse);
      return jsonResponse;
    }

    @Override
    protected void onPostExecute(String jsonString) {
      super.onPostExecute(jsonString);
      try {
        // A null or empty body is handled the same as a failed connection, not as a server-side
        // registration error.
        if (jsonString != null && !jsonString.isEmpty()) {
          CompleteRegisterOnlineResponse completeRegisterOnlineResponse =
              new Gson().fromJson(jsonString, CompleteRegisterOnlineResponse.class);
          boolean isError = completeRegisterOnlineResponse.isError();
          if (!isError) {
            view.onRegisterSuccess();
          } else {
            view.onRegisterFail();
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
