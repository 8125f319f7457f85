/*
 * Fetches the number of a driver's trips in three statuses (success, wait, cancel) from a count
 * endpoint and hands each number to its own view callback. Each getter reads the token and driver
 * id from default shared preferences, builds the request path, downloads and parses on a
 * background thread, and reports back on the main thread. The three calls are independent: they
 * can finish in any order, and each failure calls onConnectionFail separately.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import vn.fenvivan.general.utils.HttpUtils;
import vn.fenvivan.gxodriver.mvp.view.StatisticalView;
import vn.fenvivan.gxodriver.pojo.gson.StatisticalRoot;

public class StatisticalPresenter {
    private static final String TAG = "StatisticalPresenter";
    private Context context;
    private StatisticalView view;

    /**
     * The view must itself be a Context, such as an Activity, or this cast throws
     * ClassCastException.
     */
    public StatisticalPresenter(StatisticalView view) {
        context = (Context) view;
        this.view = view;
    }

    public void getCompleted() {
        // If a preference is missing, it reads as an empty string, which leaves an empty segment
        // in the path. Nothing here stops the request in that case.
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("driver_token", "");
        // The token and driver id go into the path without encoding, so they must not contain / or
        // other reserved characters.
        String url = "https://203.0.113.10:3000/apiCount/" + token + "/app_driver/app_history_trading/driver_id/" + PreferenceManager.getDefaultSharedPreferences(context).getString("DRIVER_ID", "")
                + "/trading_status/success";

        // the token is masked in the log
        Log.d(TAG, "getCompleted - URL: " + url.replace("/apiCount/" + token + "/", "/apiCount/***/"));
        new AsyncTask<Void, Void, StatisticalRoot>() {
            @Override
            protected StatisticalRoot doInBackground(Void... params) {
                try {
                    String response = HttpUtils.requestHttpGET(url);
                    // Gson returns null for a null body, and network or JSON errors also give
                    // null. In every one of these cases onPostExecute reports a failed connection.
                    return new Gson().fromJson(response, StatisticalRoot.class);
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(StatisticalRoot root) {
                super.onPostExecute(root);
                if (root != null) {
                    // This reads root.getData() without a null check, so a parsed body must
                    // contain a data object.
                    view.onGetCompleted(root.getData().getCount());
                } else {
                    view.onConnectionFail();
                }
            }
        }.execute();
    }

    /**
     * Follows the same flow as getCompleted, but counts trips with status wait and reports through
     * onGetSkipped.
     */
    public void getSkipped() {
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("driver_token", "");
        String url = "https://203.0.113.10:3000/apiCount/" + token + "/app_driver/app_history_trading/driver_id/" + PreferenceManager.getDefaultSharedPreferences(context).getString("DRIVER_ID", "") + "/trading_status/wait";

        // the token is masked in the log
        Log.d(TAG, "getSkipped - URL: " + url.replace("/apiCount/" + token + "/", "/apiCount/***/"));
        new AsyncTask<Void, Void, StatisticalRoot>() {
            @Override
            protected StatisticalRoot doInBackground(Void... params) {
                try {
                    String response = HttpUtils.requestHttpGET(url);
                    return new Gson().fromJson(response, StatisticalRoot.class);
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(StatisticalRoot root) {
                super.onPostExecute(root);
                if (root != null) {
                    view.onGetSkipped(root.getData().getCount());
                } else {
                    view.onConnectionFail();
                }
            }
        }.execute();
    }

    /**
     * Follows the same flow as getCompleted, but counts trips with status cancel and reports
     * through onGetCancelled.
     */
    public void getCancelled() {
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("driver_token", "");
        String url = "https://203.0.113.10:3000/apiCount/" + token + "/app_driver/app_history_trading/driver_id/" + PreferenceManager.getDefaultSharedPreferences(context).getString("DRIVER_ID", "") + "/trading_status/cancel";

        // the token is masked in the log
        Log.d(TAG, "getCancelled - URL: " + url.replace("/apiCount/" + token + "/", "/apiCount/***/"));
        new AsyncTask<Void, Void, StatisticalRoot>() {
            @Override
            protected StatisticalRoot doInBackground(Void... params) {
                try {
                    String response = HttpUtils.requestHttpGET(url);
                    return new Gson().fromJson(response, StatisticalRoot.class);
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(StatisticalRoot root) {
                super.onPostExecute(root);
                if (root != null) {
                    view.onGetCancelled(root.getData().getCount());
                } else {
                    view.onConnectionFail();
                }
            }
        }.execute();
    }
}
