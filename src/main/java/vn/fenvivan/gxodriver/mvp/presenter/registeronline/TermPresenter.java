/*
 * Downloads the terms of use for a token with a GET request on a background task and passes the
 * terms from the response data to the view. Each call cancels the task still held before starting
 * another. Empty, null or unparsable replies give onConnectionError, and an error-flagged reply
 * gives onGetTermFail.
 */
package vn.fenvivan.gxodriver.mvp.presenter.registeronline;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.mvp.view.TermView;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.TermResponse;

public class TermPresenter {

  private static final String TAG = "TermPresenter";

  private TermView view;

  private GetTermsAsync getTermsAsync;

  public TermPresenter(TermView view) {
    this.view = view;
  }

  public void getTermOfUse(String token) {
    if (getTermsAsync != null) {
      if (!getTermsAsync.isCancelled()) {
        getTermsAsync.cancel(true);
      }
      getTermsAsync = null;
    }

    getTermsAsync = new GetTermsAsync();
    // The token is the single execute argument; it becomes params[0] and is appended directly to
    // the query string.
    getTermsAsync.execute(token);
  }

  private class GetTermsAsync extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
      String url = "https://api.example/api/rider/register-online/terms?token=" + params[0];
      String jsonResponse = HttpUtils2.requestHttpGET(url);
      Log.d(TAG, "Response: " + jsonResponse);
      return jsonResponse;
    }

    @Override
    protected void onPostExecute(String jsonString) {
      super.onPostExecute(jsonString);
      try {
        if (jsonString != null && !jsonString.isEmpty()) {
          TermResponse termResponse = new Gson().fromJson(jsonString, TermResponse.class);
          boolean isError = termResponse.isError();
          if (!isError) {
            // Only the terms value of the data object is handed on, and the rest of the response
            // is dropped.
            view.onGetTermSuccess(termResponse.getData().getTerms());
          } else {
            view.onGetTermFail();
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
