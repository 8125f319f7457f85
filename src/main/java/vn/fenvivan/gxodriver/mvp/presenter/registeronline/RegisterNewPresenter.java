/*
 * Posts a RegisterNewRequest as JSON to the registerNew endpoint on a background task. On a reply
 * without the error flag, it passes the token found in the response data to the view. The request
 * object reaches the task as the execute argument rather than as a field, and each new call
 * cancels the previous task first. Empty, null or unparsable replies go to onConnectionError, and
 * an error-flagged reply goes to onRegisterFail.
 */
package vn.fenvivan.gxodriver.mvp.presenter.registeronline;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.mvp.view.RegisterNewView;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.RegisterNewRequest;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.RegisterNewResponse;

public class RegisterNewPresenter {

  private static final String TAG = "RegisterNewPresenter";
  private RegisterNewView view;

  private RegisterNewAsync registerNewAsync;

  public RegisterNewPresenter(RegisterNewView view) {
    this.view = view;
  }

  public void registerNew(RegisterNewRequest registerNewRequest) {
    if (registerNewAsync != null) {
      if (!registerNewAsync.isCancelled()) {
        registerNewAsync.cancel(true);
      }
      registerNewAsync = null;
    }
    registerNewAsync = new RegisterNewAsync();
    // The request is read back as params[0] in doInBackground, so exactly one request is expected
    // per execute.
    registerNewAsync.execute(registerNewRequest);
  }

  private class RegisterNewAsync extends AsyncTask<RegisterNewRequest, Void, String> {

    @Override
    protected String doInBackground(RegisterNewRequest... params) {
      String jsonRequest = new Gson().toJson(params[0]);
      Log.d(TAG, "Request: " + jsonRequest);
      String jsonResponse =
          HttpUtils2.requestHttpPOST("https://api.example/api/rider/register-online/registerNew", jsonRequest);
      // The response body carries the session token, so it is not logged
      Log.d(TAG, "Response received");
      return jsonResponse;
    }

    @Override
    protected void onPostExecute(String jsonString) {
      super.onPostExecute(jsonString);
      try {
        if (jsonString != null && !jsonString.isEmpty()) {
          RegisterNewResponse registerNewResponse = new Gson().fromJson(jsonString, RegisterNewResponse.class);
          boolean isError = registerNewResponse.isError();
          if (!isError) {
            // The token is read from the nested data object, and only this success path touches
            // getData().
            String token = registerNewResponse.getData().getToken();
            view.onRegisterSuccess(token);
          } else {
            view.onRegisterFail();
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
