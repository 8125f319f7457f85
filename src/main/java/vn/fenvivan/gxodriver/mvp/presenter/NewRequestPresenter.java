/*
 * Drives one incoming booking request for a driver, with the view again taken from the context.
 * getSocketData parses the pushed booking JSON, keeps its note id and hands the data to the view.
 * acceptBooking asks the server whether this driver got the booking. updateBookingStatus sends two
 * PUT requests, one on the history trading table and one on the table chosen by booking type. Once
 * both report success it calls updateBookingNote, which depends on the note id kept earlier.
 * notifyToUser sends the driver's stored profile and location with a status through
 * FirebaseDatabaseService. insertSkip records a skipped booking without reporting back.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import vn.fenvivan.general.pojo.gson.DriverReceiveData;
import vn.fenvivan.general.pojo.gson.UserReceiveData;
import vn.fenvivan.general.utils.HttpUtils;
import vn.fenvivan.gxodriver.mvp.view.NewRequestView;
import vn.fenvivan.gxodriver.pojo.gson.InsertSkip;
import vn.fenvivan.gxodriver.pojo.gson.UpdateBookingStatus;
import vn.fenvivan.gxodriver.pojo.gson.UpdateTBHistoryTrading;
import vn.fenvivan.gxodriver.pojo.gson.UpdateTBNote;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;

public class NewRequestPresenter {

    private static final String TAG = "NewRequestPresenter";
    private NewRequestView view;
    private Context context;
    private String driverToken;
    /**
     * Set by getSocketData and read by updateBookingNote, so a note update depends on booking data
     * having been loaded first. It is parsed as an integer there.
     */
    private String noteId;
    /**
     * Completion flags for the two status updates. Both are written only in onPostExecute, which
     * AsyncTask runs on the main thread. Whichever task finishes second therefore sees the other's
     * flag already set and triggers the note update exactly once.
     */
    private boolean isHistoryTradingUpdated;
    private boolean isTransportUpdated;

    public NewRequestPresenter(Context context, String driverToken) {
        this.context = context;
        // The context must implement NewRequestView, or this cast throws ClassCastException.
        this.view = (NewRequestView) context;
        this.driverToken = driverToken;
    }

    public void getSocketData(String jsonData) {
        Log.d("sdb", jsonData);
        try {
            Gson gson = new Gson();
            DriverReceiveData.Data data = gson.fromJson(jsonData, DriverReceiveData.Data.class);
            // Only a successfully parsed object reaches onLoadData. Malformed JSON, or input Gson
            // turns into null such as an empty string, ends in onConnectionFail instead.
            if (data != null) {
                noteId = data.getNoteId();
                view.onLoadData(data);
                return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        view.onConnectionFail();
    }

    public void acceptBooking(final DriverReceiveData.Data data) {
        String tradingId = data.getId();

        // The driver token and trading id travel as query parameters of a GET request.
        final String URL = "https://www.driverservice.example/api/driverupdatestatusaccept.php?token=" + driverToken +
                "&trading_id=" + tradingId;

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    String result = HttpUtils.requestHttpGET(URL);
                    Log.d("sdb", result);
                    // An empty body is treated like an I/O error: both paths return null, so
                    // onPostExecute reports a connection failure.
                    if (!result.equals(""))
                        return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A cancelled task makes no view callback at all.
                if (!isCancelled()) {
                    if (result != null) {
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            // optBoolean gives false when check is missing or not a boolean. Such
                            // replies therefore count as the booking being taken elsewhere rather
                            // than as an error.
                            boolean accepted = jsonObject.optBoolean("check");
                            if (accepted) {
                                view.onBookingAccepted();
                                return;
                            } else {
                                view.onBookingCancelled();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    view.onConnectionFail();
                }
            }
        }.execute();
    }

    public void updateBookingStatus(final DriverReceiveData.Data data, final String bookingStatus, final String driverStatus, Location currentLocation) {

        // Driver id comes from preferences under DRIVER_ID. When that key is absent, an empty
        // string is sent in both requests.
        final String driverId = PreferenceManager.getDefaultSharedPreferences(context).getString("DRIVER_ID", "");
        // Each status update waits for its own pair of tasks before the note is updated.
        isHistoryTradingUpdated = false;
        isTransportUpdated = false;

        // update trading history
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                UpdateTBHistoryTrading updateTBHistoryTrading = new UpdateTBHistoryTrading();

                updateTBHistoryTrading.setToken(driverToken);
                updateTBHistoryTrading.setClientType("goxeom_driver");
                updateTBHistoryTrading.setTb("goxeom_history_trading");
                updateTBHistoryTrading.getSetValues().setDriverId(driverId);
                updateTBHistoryTrading.getSetValues().setTradingStatus(bookingStatus);
                // The where value selects the history row by the booking's id, and the set values
                // record which driver changed it to which status.
                updateTBHistoryTrading.getWhereValues().setTradingId(data.getId());

                String content = new Gson().toJson(updateTBHistoryTrading);

                try {
                    String url = "https://api.driverservice.example/api/";
                    String result = HttpUtils.requestHttpPUT(url, content);

                    JSONObject jsonObject = new JSONObject(result);
                    // Success is the reply's data field. A missing field, an I/O error or an
                    // unparsable reply all give false, so this flag stays unset and no note update
                    // follows from this call.
                    return jsonObject.optBoolean("data");

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean updated) {
                super.onPostExecute(updated);
                if (updated) {
                    isHistoryTradingUpdated = true;
                    if (isTransportUpdated) {
                        updateBookingNote(driverStatus);
                    }
                }
            }
        }.execute();


        // update transport/courier/fooding/shopping
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                UpdateBookingStatus updateBookingStatus = new UpdateBookingStatus();
                updateBookingStatus.setToken(driverToken);
                updateBookingStatus.setClientType("goxeom_driver");
                updateBookingStatus.getSetValues().setDriverId(driverId);
                // The driver status is written here as well as in the note that follows.
                updateBookingStatus.getSetValues().setDriverStatus(driverStatus);

                String table = "";

                String type = data.getType();

                // The one-letter type picks the table and which id and status fields are filled.
                // For example, type C with id 42 updates goxeom_courier where the courier id is
                // 42, setting its courier status to bookingStatus.
                switch (type) {
                    case "T": {
                        table = "goxeom_transport";
                        updateBookingStatus.getWhereValues().setTransportId(data.getId());
                        updateBookingStatus.getSetValues().setTransportStatus(bookingStatus);
                        break;
                    }
                    case "C": {
                        table = "goxeom_courier";
                        updateBookingStatus.getWhereValues().setCourierId(data.getId());
                        updateBookingStatus.getSetValues().setCourierStatus(bookingStatus);
                        break;
                    }
                    case "F": {
                        table = "goxeom_fooding";
                        updateBookingStatus.getWhereValues().setFoodingId(data.getId());
                        updateBookingStatus.getSetValues().setFoodingStatus(bookingStatus);
                        break;
                    }
                    case "S": {
                        table = "goxeom_shopping";
                        updateBookingStatus.getWhereValues().setShoppingId(data.getId());
                        updateBookingStatus.getSetValues().setShoppingStatus(bookingStatus);
                        break;
                    }
                }

                updateBookingStatus.setTb(table);

                String content = new Gson().toJson(updateBookingStatus);

                try {
                    String url = "https://api.driverservice.example/api/";
                    String result = HttpUtils.requestHttpPUT(url, content);
                    JSONObject jsonObject = new JSONObject(result);
                    return jsonObject.optBoolean("data");

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }

                // Failures return null here rather than false, which is why onPostExecute checks
                // for null before unboxing. Either way the flag stays unset.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean updated) {
                super.onPostExecute(updated);
                if (updated != null && updated) {
                    isTransportUpdated = true;
                    if (isHistoryTradingUpdated) {
                        updateBookingNote(driverStatus);
                    }
                }

            }
        }.execute();
    }

    /**
     * Called automatically once both status updates succeed, but also public for direct calls. It
     * needs noteId from getSocketData, which Integer.valueOf parses, e.g. "15" becomes 15.
     */
    public void updateBookingNote(final String driverStatus) {
        final String driverId = PreferenceManager.getDefaultSharedPreferences(context).getString("DRIVER_ID", "");
        // update booking note
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                UpdateTBNote updateTBNote = new UpdateTBNote();
                updateTBNote.setToken(driverToken);
                updateTBNote.setClientType("goxeom_driver");
                updateTBNote.setTb("goxeom_note");
                updateTBNote.getSetValues().setStatus(driverStatus);
                updateTBNote.getSetValues().setDriverId(driverId);
                updateTBNote.getWhereValues().setNoteId(Integer.valueOf(noteId));

                String content = new Gson().toJson(updateTBNote);

                try {
                    String url = "https://api.driverservice.example/api/rider/updateNote";
                    String result = HttpUtils.requestHttpPUT(url, content);

                    JSONObject jsonObject = new JSONObject(result);
                    // The outcome is only logged below. A null result from an exception logs
                    // nothing, and the view is never told either way.
                    return jsonObject.optBoolean("data");

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Boolean updated) {
                super.onPostExecute(updated);

                if (updated != null) {
                    if (updated) {
                        Log.d(TAG, "onPostExecute: update success.");
                    } else {
                        Log.d(TAG, "onPostExecute: connection failed.");
                    }
                }
            }
        }.execute();
    }

    /**
     * Builds an UPDATE_BOOKING_STATUS message for the booking's user from driver profile values
     * cached in preferences under upper-case keys. Any missing key becomes an empty string in the
     * message.
     */
    public void notifyToUser(DriverReceiveData.Data data, String status, Location currentLocation) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String driverId = pref.getString("DRIVER_ID", "");
        String driverName = pref.getString("DRIVER_NAME", "");
        String driverEmail = pref.getString("DRIVER_EMAIL", "");
        String driverPhone = pref.getString("DRIVER_PHONE", "");
        String driverRating = pref.getString("DRIVER_RATING", "");
        String driverAvatar = pref.getString("DRIVER_AVATAR", "");
        String bikeModel = pref.getString("BIKE_MODEL", "");
        String bikeLicense = pref.getString("BIKE_LICENSE", "");
        UserReceiveData userReceiveData = new UserReceiveData();
        // The recipient is addressed as user_ followed by the booking's user id, so user 12
        // becomes user_12.
        userReceiveData.setSendToUserId("user_" + data.getUserId());
        userReceiveData.getData().setId(data.getId());
        userReceiveData.getData().setMessageType("UPDATE_BOOKING_STATUS");

        userReceiveData.getData().setStatus(status);
        userReceiveData.getData().getDriver().setDriverId(driverId);
        userReceiveData.getData().getDriver().setFullName(driverName);
        userReceiveData.getData().getDriver().setEmail(driverEmail);
        userReceiveData.getData().getDriver().setPhoneNumber(driverPhone);
        userReceiveData.getData().getDriver().setRating(driverRating);
        userReceiveData.getData().getDriver().setAvatarImage(driverAvatar);
        userReceiveData.getData().getDriver().setBikeModel(bikeModel);
        userReceiveData.getData().getDriver().setBikeLicense(bikeLicense);

        // Without a location both coordinates are sent as "0.0". String.valueOf turns a latitude
        // of 10.5 into "10.5".
        double latitude = 0;
        double longitude = 0;
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
        }
        userReceiveData.getData().getDriver().setLatitude(String.valueOf(latitude));
        userReceiveData.getData().getDriver().setLongitude(String.valueOf(longitude));

        // Only the data part of the message is serialized and handed to
        // FirebaseDatabaseService.updateBooking.
        String result = new Gson().toJson(userReceiveData.getData());

        Log.d("sdb", result);

        FirebaseDatabaseService.updateBooking(context, result);

    }

    /**
     * Fire-and-forget: it records a skip with cost 1 for the given booking, ignores the server's
     * reply, and only prints the stack trace of an I/O error. It uses the token passed in, not the
     * one given to the constructor.
     */
    public void insertSkip(final String driverToken, final String bookingId) {
        final String driverId = PreferenceManager.getDefaultSharedPreferences(context).getString("DRIVER_ID", "");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                InsertSkip insertSkip = new InsertSkip();
                insertSkip.setToken(driverToken);
                insertSkip.setClientType("goxeom_driver");
                insertSkip.setTb("goxeom_driver_statistics_skip");
                insertSkip.getSetValues().setDriverId(driverId);
                insertSkip.getSetValues().setTradingStatus("skip");
                insertSkip.getSetValues().setCost(1);
                insertSkip.getSetValues().setTradingId(bookingId);

                String content = new Gson().toJson(insertSkip);

                try {
                    String url = "https://api.driverservice.example/api/";
                    HttpUtils.requestHttpPOST(url, content);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute();
    }
}
