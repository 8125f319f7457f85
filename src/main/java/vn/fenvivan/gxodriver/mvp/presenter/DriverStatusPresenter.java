/*
 * Sends a driver's status change to the server on a background thread and reports the outcome to a
 * DriverStatusView. The presenter keeps at most one pending UpdateDriverStatusAsyncTask: each
 * updateDriverStatus call cancels the previous one, then builds a JSON body with Gson and sends it
 * by HTTP PUT. When the reply reaches the main thread, a true "data" field means success, any
 * other parsed reply means the driver is blocked, and a reply that fails to parse means failure.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.mvp.view.DriverStatusView;
import vn.fenvivan.gxodriver.pojo.gson.UpdateDriverStatus;

public class DriverStatusPresenter {

    private static final String TAG = "DriverStatusPresenter";

    private DriverStatusView view;

    private UpdateDriverStatusAsyncTask updateDriverStatusAsyncTask;

    private String driverToken;

    private Context context;

    public DriverStatusPresenter(DriverStatusView v, String token) {
        // context stays null when the view is not itself a Context, as with the anonymous view
        // that FirebaseDatabasePresenter builds.
        if (v instanceof Context) {
            context = (Context) v;
        }
        this.view = v;
        this.driverToken = token;
    }

    public void updateDriverStatus(String driverStatus) {
        // A task cancelled with cancel(true) never reaches onPostExecute, so only the latest
        // status request can report to the view.
        stopUpdateDriverStatus();
        updateDriverStatusAsyncTask = new UpdateDriverStatusAsyncTask(driverStatus, driverToken, view);
        updateDriverStatusAsyncTask.execute();
    }

    public void stopUpdateDriverStatus() {
        if (updateDriverStatusAsyncTask != null) {
            if (!updateDriverStatusAsyncTask.isCancelled()) {
                updateDriverStatusAsyncTask.cancel(true);
            }
            // The field is cleared so a second stop call does nothing.
            updateDriverStatusAsyncTask = null;
        }
    }

    /**
     * Static nested, so the task holds no reference to the presenter, only the status, token and
     * view it was given.
     */
    private static class UpdateDriverStatusAsyncTask extends AsyncTask<Void, Void, String> {

        private String driverStatus;

        private String driverToken;

        private DriverStatusView view;

        private UpdateDriverStatusAsyncTask(String status, String token, DriverStatusView view) {
            this.driverStatus = status;
            this.driverToken = token;
            this.view = view;
        }

        @Override
        protected String doInBackground(Void... voids) {
            UpdateDriverStatus updateDriverStatus = new UpdateDriverStatus();
            updateDriverStatus.setToken(driverToken);
            updateDriverStatus.setClientType("goxeom_driver");
            updateDriverStatus.setTb("goxeom_driver");
            updateDriverStatus.getSetValues().setStatus(driverStatus);
            // The token is sent twice: once as the request's own token and once in the where
            // values that select the record whose status changes.
            updateDriverStatus.getWhereValues().setToken(driverToken);

            Gson gson = new Gson();
            String param = gson.toJson(updateDriverStatus);
            // The request body carries the driver token, so only the status is logged
            Log.d(TAG, "DriverStatus-Request: " + driverStatus);

            String data = HttpUtils2.requestHttpPUT("https://api.rideapp.example/api/driver/updateInfo", param);
            Log.d(TAG, "Up: " + data);
            return data;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try {
                JSONObject resObj = new JSONObject(response);
                // optBoolean gives false when "data" is missing or not a boolean, so such replies
                // go to onDriverBlock, not to the failure path.
                boolean data = resObj.optBoolean("data");
                if (data) {
                    view.onDriverStatusUpdate(true);
                } else {
                    view.onDriverBlock();
                }

            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                view.onDriverStatusUpdate(false);
            }
        }
    }
}
