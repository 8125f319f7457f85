/*
 * Loads one page of the user's trip history in the background and hands the parsed list, or a
 * failure, to a HistoryCallback on the main thread. getHistory builds a GET URL from the token,
 * the page index and a fixed page size of 10; a network error, a null reply or malformed JSON all
 * end in onConnectionFail.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import vn.fenvivan.general.utils.HttpUtils;
import vn.fenvivan.gxodriver.pojo.gson.HistoryResponse;
import vn.fenvivan.gxodriver.pojo.gson.UserHistoryItem;

public class GetHistoryPresenter {

    public static void getHistory(Context context, String userToken, int currentPage, HistoryCallback historyCallback) {
        // The anonymous task captures the token, page and callback; each call starts a new task
        // that is never cancelled here.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String url = "https://www.rideapp.example/api/loadhistory_lm.php?token=" +
                        userToken + "&index=" + currentPage + "&rc=10";
                // The url carries the user token, so only the page is logged
                Log.d("sdb", "loadhistory: index=" + currentPage + "&rc=10");
                try {
                    // IOException is turned into a null result, which onPostExecute reports as a
                    // connection failure.
                    return HttpUtils.requestHttpGET(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                if (response != null) {
                    HistoryResponse histories;
                    try {
                        // Gson returns null for an empty body, so that case also ends in
                        // onConnectionFail.
                        histories = new Gson().fromJson(response, HistoryResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        histories = null;
                    }
                    if (histories != null) {
                        // The list is passed exactly as Gson filled it from the reply.
                        historyCallback.onHistoryCallBack(histories.getLoadhistory());
                    } else {
                        historyCallback.onConnectionFail();
                    }
                } else {
                    historyCallback.onConnectionFail();
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Each getHistory call ends in exactly one of these methods, called on the main thread from
     * onPostExecute.
     */
    public interface HistoryCallback {
        void onHistoryCallBack(List<UserHistoryItem> listHistory);
        void onConnectionFail();
    }
}
