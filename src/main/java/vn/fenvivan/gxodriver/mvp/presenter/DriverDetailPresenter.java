/*
 * Fetches a driver's profile over HTTP on a background AsyncTask and hands it to the view. It then
 * formats three rate percentages and starts a second request that checks the driver's inbox. When
 * that inbox holds a booking that is not cancelled, the booking's user id and booking id are
 * stored in default SharedPreferences and FirebaseDatabaseService.updateBookingId is called. A
 * separate task sends a logout request and reports success, failure or connection failure. The
 * view is the Context itself cast to DriverDetailView. Each kind of task sits in its own field,
 * starting one cancels the previous one of that kind, and stopAllAsyncTask cancels all three.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.DecimalFormat;

import vn.fenvivan.general.utils.HttpUtils;
import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.mvp.view.DriverDetailView;
import vn.fenvivan.gxodriver.pojo.gson.DriverDetailResponse;
import vn.fenvivan.gxodriver.pojo.gson.InboxRoot;
import vn.fenvivan.gxodriver.pojo.gson.LogoutRoot;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;

public class DriverDetailPresenter {
    private static final String TAG = DriverDetailPresenter.class.getSimpleName();

    private DriverDetailView view;
    private Context context;

    private GetDriverDetailAsyncTask getDriverDetailAsyncTask;
    private CheckDriverInprocessAsyncTask checkDriverInprocessAsyncTask;
    private DriverLogOutAsyncTask driverLogOutAsyncTask;

    /**
     * The context must implement DriverDetailView, otherwise the cast below throws
     * ClassCastException.
     */
    public DriverDetailPresenter(Context context) {
        this.context = context;
        this.view = (DriverDetailView) this.context;
    }

    /**
     * Cancels any earlier detail request first, so at most one is tracked. A successful response
     * chains into checkDriverInprocess, so the inbox check runs only after the profile has loaded.
     */
    public void getDriverInfo(String token) {
        stopGetDriverDetail();
        getDriverDetailAsyncTask = new GetDriverDetailAsyncTask(token);
        getDriverDetailAsyncTask.execute();
    }

    /**
     * cancel(true) may interrupt the worker thread, and a cancelled AsyncTask gets onCancelled
     * instead of onPostExecute, so the view receives no callback from it. The field is nulled
     * because an AsyncTask instance can be executed only once.
     */
    public void stopGetDriverDetail() {
        if (getDriverDetailAsyncTask != null) {
            if (!getDriverDetailAsyncTask.isCancelled()) {
                getDriverDetailAsyncTask.cancel(true);
            }
            getDriverDetailAsyncTask = null;
        }
    }

    /**
     * Private, and reached only from a successful detail response. It takes no token argument
     * because the task reads driver_token from preferences when it is constructed.
     */
    private void checkDriverInprocess() {
        stopCheckDriverInprocess();
        checkDriverInprocessAsyncTask = new CheckDriverInprocessAsyncTask();
        checkDriverInprocessAsyncTask.execute();
    }

    public void stopCheckDriverInprocess() {
        if (checkDriverInprocessAsyncTask != null) {
            if (!checkDriverInprocessAsyncTask.isCancelled()) {
                checkDriverInprocessAsyncTask.cancel(true);
            }
            checkDriverInprocessAsyncTask = null;
        }
    }

    public void driverLogout(String driverToken) {
        stopDriverLogout();
        driverLogOutAsyncTask = new DriverLogOutAsyncTask(driverToken);
        driverLogOutAsyncTask.execute();
    }

    public void stopDriverLogout() {
        if (driverLogOutAsyncTask != null) {
            if (!driverLogOutAsyncTask.isCancelled()) {
                driverLogOutAsyncTask.cancel(true);
            }
            driverLogOutAsyncTask = null;
        }
    }

    /**
     * Stops the inbox, detail and logout tasks, so none of their results reach the view
     * afterwards.
     */
    public void stopAllAsyncTask() {
        stopCheckDriverInprocess();
        stopGetDriverDetail();
        stopDriverLogout();
    }

    /**
     * Each field must be a numeric string, otherwise parseFloat throws. Accept and cancel are
     * already percentages and are only formatted to at most two decimals. Rating is on a 0–5 scale
     * and is scaled to a percentage, for example "4.5" gives 4.5*100/5 = 90 and so "90%". Note
     * that the view takes the values in the order accept, rating, cancel.
     */
    private void getDriverRate(DriverDetailResponse.Driverinfo driverinfo) {
        DecimalFormat df = new DecimalFormat("#.##");
        String acceptRate = df.format(Float.parseFloat(driverinfo.getAccept())) + "%";
        String cancelRate = df.format(Float.parseFloat(driverinfo.getCancel())) + "%";
        String ratingRate = df.format(Float.parseFloat(driverinfo.getRating()) * 100 / 5) + "%";
        view.onDriverRateLoaded(acceptRate, ratingRate, cancelRate);
    }

    /**
     * A null result means an IOException, a JSON syntax error, or an empty response, for which
     * Gson returns null. All of these are reported as a connection failure.
     */
    private class DriverLogOutAsyncTask extends AsyncTask<Void, Void, LogoutRoot> {
        private String driverToken = "";

        private DriverLogOutAsyncTask(String driverToken) {
            this.driverToken = driverToken;
        }

        @Override
        protected LogoutRoot doInBackground(Void... params) {
            String url = "https://www.backend.example/api/logout.php?token=" + driverToken;
            Log.d("sdb", "Request: logout");
            LogoutRoot logoutRoot;
            try {
                String logoutResponse = HttpUtils.requestHttpGET(url);
                logoutRoot = new Gson().fromJson(logoutResponse, LogoutRoot.class);
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
            return logoutRoot;
        }

        @Override
        protected void onPostExecute(LogoutRoot logoutRoot) {
            super.onPostExecute(logoutRoot);
            if (logoutRoot != null) {
                // Only the exact string "true" counts as a successful logout, and any other value
                // goes to onLogoutFail.
                if (logoutRoot.getLogout().equals("true")) {
                    view.onLogoutSuccess();
                } else {
                    view.onLogoutFail();
                }
            } else {
                view.onConnectionFail();
            }
        }
    }

    /**
     * These field initializers run when the task is constructed on the calling thread, so the
     * token is read from preferences at creation time, not when doInBackground runs.
     */
    private class CheckDriverInprocessAsyncTask extends AsyncTask<Void, Void, InboxRoot> {
        private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        private String url = "https://www.backend.example/api/inboxdriver.php?token=" +
                preferences.getString("driver_token", "");

        private CheckDriverInprocessAsyncTask() {
            Log.d("sdb", "Request: inboxdriver");
        }

        @Override
        protected InboxRoot doInBackground(Void... params) {
            InboxRoot inboxRoot;
            try {
                String response = HttpUtils.requestHttpGET(url);
                inboxRoot = new Gson().fromJson(response, InboxRoot.class);
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
            return inboxRoot;
        }

        @Override
        protected void onPostExecute(InboxRoot inboxRoot) {
            super.onPostExecute(inboxRoot);
            if (inboxRoot != null) {
                // Does nothing unless the inbox value is exactly "true" and a non-empty note id is
                // present. No view callback is made on any path of this task, including failure.
                if (inboxRoot.getInboxdriver().getValue().equals("true")) {
                    if (inboxRoot.getInboxdriver().getNoteId() != null && !inboxRoot.getInboxdriver().getNoteId().equals("")) {
                        InboxRoot.Detailcourier detailcourier = inboxRoot.getInboxdriver().getDetailcourier();
                        InboxRoot.Detailtransport detailtransport = inboxRoot.getInboxdriver().getDetailtransport();
                        InboxRoot.Detailfooding detailfooding = inboxRoot.getInboxdriver().getDetailfooding();
                        InboxRoot.Detailshopping detailshopping = inboxRoot.getInboxdriver().getDetailshopping();

                        String bookingId = "";
                        String bookingStatus = "";
                        // The booking kind is the first letter of the type, uppercased, so
                        // "transport" selects "T". A letter matching no case leaves bookingId and
                        // bookingStatus as empty strings, and those still pass the cancel check
                        // below and get stored.
                        switch (inboxRoot.getInboxdriver().getType().substring(0, 1).toUpperCase()) {
                            case "C":
                                bookingId = detailcourier.getCourierId();
                                bookingStatus = detailcourier.getCourierStatus();
                                break;
                            case "T":
                                bookingId = detailtransport.getTransportId();
                                bookingStatus = detailtransport.getTransportStatus();
                                break;
                            case "S":
                                bookingId = detailshopping.getShoppingId();
                                bookingStatus = detailshopping.getShoppingStatus();
                                break;
                            case "F":
                                bookingId = detailfooding.getFoodingId();
                                bookingStatus = detailfooding.getFoodingStatus();
                                break;
                        }

                        String bookingUserId = inboxRoot.getInboxdriver().getUser().getUserId();

                        // A cancelled booking is not stored. apply() updates the in-memory
                        // preferences at once and writes to disk in the background.
                        if (!bookingStatus.equals("cancel")) {
                            preferences.edit()
                                    .putString("CURRENT_BOOKING_USER_ID", bookingUserId)
                                    .putString("CURRENT_BOOKING_ID", bookingId)
                                    .apply();

                            FirebaseDatabaseService.updateBookingId(context);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the raw response string, which is parsed on the main thread in onPostExecute. That
     * is why JsonSyntaxException is caught there and not in doInBackground.
     */
    private class GetDriverDetailAsyncTask extends AsyncTask<Void, Void, String> {
        private String url = "";
        private String driverToken = "";

        private GetDriverDetailAsyncTask(String driverToken) {
            this.url = "https://www.backend.example/api/getdriverinfo.php?token=" + driverToken;
            this.driverToken = driverToken;
            Log.d("sdb", "Request: getdriverinfo");
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = HttpUtils2.requestHttpGET(url);
            Log.d(TAG, "DriverDetail-Response: " + response);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null response, an empty response, malformed JSON, or a response without driverinfo
            // all fall through to onConnectionFail. The success path returns early, so the view
            // gets exactly one outcome.
            if (response != null) {
                try {
                    if (!response.equals("")) {
                        DriverDetailResponse driverDetailResponse = new Gson().fromJson(response, DriverDetailResponse.class);
                        if (driverDetailResponse != null && driverDetailResponse.getDriverinfo() != null) {
                            // The order is full profile, then status, then formatted rates, and
                            // last the inbox check, which starts only after the view has the
                            // profile.
                            view.onLoadDriverDetail(driverDetailResponse);
                            view.onInboxLoaded(driverDetailResponse.getDriverinfo().getStatus());
                            getDriverRate(driverDetailResponse.getDriverinfo());
                            checkDriverInprocess();
                            return;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            view.onConnectionFail();
        }
    }
}
