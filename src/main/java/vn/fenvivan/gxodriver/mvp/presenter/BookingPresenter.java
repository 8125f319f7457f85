/*
 * Presenter for a driver's current-booking screen: it loads the booking from the server, turns the
 * reply into a shared Data object and calls on the InboxView to show it, and pushes later changes
 * back to the server. A status change takes two steps: first a status request to the booking API,
 * then, only if that succeeds, a second write that sets the note's status. Success in turn
 * notifies the user through FirebaseDatabaseService. Voting, wallet update and payment change
 * follow the same pattern: send a request, check errorCode or a flag in the JSON reply, then
 * either notify or call view.onConnectionFail. The single Context is used as the view, as a
 * BaseLoadingActivity for the loading spinner and as an Activity for sizing the cancel dialog.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.general.dialog.MomoErrorDialog;
import vn.fenvivan.general.helper.MarkerProvider;
import vn.fenvivan.general.pojo.firebase.PaymentChanged;
import vn.fenvivan.general.pojo.gson.DriverReceiveData;
import vn.fenvivan.general.pojo.gson.DriverReceiveData.Data;
import vn.fenvivan.general.pojo.gson.UserReceiveData;
import vn.fenvivan.general.prefs.Constant;
import vn.fenvivan.general.prefs.DatetimeFormat;
import vn.fenvivan.general.utils.DatetimeHelper;
import vn.fenvivan.general.utils.Hex;
import vn.fenvivan.general.utils.HttpUtils;
import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.general.utils.PolylineDrawer;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.mvp.view.InboxView;
import vn.fenvivan.gxodriver.pojo.gson.DriverVoteUser;
import vn.fenvivan.gxodriver.pojo.gson.InboxRoot;
import vn.fenvivan.gxodriver.pojo.gson.UpdateTBNote;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;

/**
 * The StaticFieldLeak suppression covers the anonymous AsyncTasks below; each one keeps a
 * reference to this presenter, and so to its Context, until it finishes.
 */
@SuppressLint("StaticFieldLeak")
public class BookingPresenter {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private InboxView view;
    /**
     * Sent as the token parameter in every request here except updateWallet, which takes its own
     * token argument.
     */
    private String driverToken;
    /**
     * Holds the most recently built cancel-reason dialog; showDialogCancel uses it to avoid
     * stacking a second dialog, and dismissDialogCancel closes it.
     */
    private Dialog dialogBookingCancel;

    /**
     * The context must implement InboxView, or the cast below throws ClassCastException at
     * construction; later calls also cast it to BaseLoadingActivity and Activity.
     */
    public BookingPresenter(Context context, String driverToken) {
        this.context = context;
        this.view = (InboxView) this.context;
        this.driverToken = driverToken;
    }

    /**
     * With no id, fetches the driver's current inbox booking; with an id, fetches that booking's
     * history record. Both paths parse the reply as InboxRoot and hand it to processInboxRoot, so
     * every later step is the same for both.
     */
    public void getBookingInfo(String bookingId) {
        if (bookingId == null) {
            // The GET runs off the main thread, and onPostExecute delivers the result back on the
            // main thread, where processInboxRoot can touch the view.
            new AsyncTask<Void, Void, InboxRoot>() {
                @Override
                protected InboxRoot doInBackground(Void... voids) {
                    String url = "https://www.booking.example/apiBooking/inboxdriver.php?token=" + driverToken;
                    InboxRoot inboxRoot;
                    try {
                        String response = HttpUtils.requestHttpGET(url);
                        inboxRoot = new Gson().fromJson(response, InboxRoot.class);
                    } catch (IOException | JsonSyntaxException e) {
                        // A network or parse failure returns null, and processInboxRoot turns null
                        // into view.onConnectionFail.
                        e.printStackTrace();
                        return null;
                    }
                    return inboxRoot;
                }

                @Override
                protected void onPostExecute(InboxRoot inboxRoot) {
                    super.onPostExecute(inboxRoot);
                    processInboxRoot(inboxRoot);
                }
            }.execute();
        } else {
            // The history endpoint takes a form POST with the driver token and the booking id as
            // trading_id.
            Map<String, Object> params = new HashMap<>();
            params.put("token", driverToken);
            if (bookingId != null)
                params.put("trading_id", bookingId);
            HttpUtils2.executeHttpPOST("https://www.njs.booking.example/api/history/loadRiderHistory", params,
                new HttpUtils2.ConnectionCallback() {
                    @Override
                    public void onPreConnect() {
                    }

                    @Override
                    public void onResponse(String response, long time) {
                        try {
                            // A body that is not valid InboxRoot JSON is reported as a connection
                            // failure rather than as an empty inbox.
                            InboxRoot inboxRoot = new Gson().fromJson(response, InboxRoot.class);
                            processInboxRoot(inboxRoot);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.onConnectionFail();
                        }
                    }

                    @Override
                    public void onConnectionFail(long time) {
                        view.onConnectionFail();
                    }

                });
        }
    }

    /**
     * Turns an InboxRoot into a filled Data object and a sequence of view calls: user info first,
     * then the type-specific callback for courier, fooding or shopping, and last
     * onGetCurrentBooking with the shared fields and map markers. null means the request failed; a
     * value other than the string "true" means there is no booking.
     */
    private void processInboxRoot(InboxRoot inboxRoot) {
        if (inboxRoot != null) {
            if (inboxRoot.getInboxdriver().getValue().equals("true")) {
                // Set Booking Data appropriately
                Data data = new DriverReceiveData().getData();
                data.setType(inboxRoot.getInboxdriver().getType());
                data.setUserId(inboxRoot.getInboxdriver().getUser().getUserId());
                data.setNoteId(inboxRoot.getInboxdriver().getNoteId());
                String userName = inboxRoot.getInboxdriver().getUser().getFullName();
                if (userName == null || userName.equals("")) {
                    userName = inboxRoot.getInboxdriver().getUser().getEmail();
                }
                data.setUserName(userName);
                data.setUserPhone(inboxRoot.getInboxdriver().getUser().getPhoneNumber());
                data.setUserAvatar(inboxRoot.getInboxdriver().getUser().getAvatarImage());
                String userId = data.getUserId();
                String name = data.getUserName();
                String phone = data.getUserPhone();
                // The rating is not filled from the inbox reply, so this passes whatever value a
                // newly built Data holds.
                String rating = String.valueOf(data.getUserRating());
                String image = data.getUserAvatar();
                view.onLoadUserInfo(userId, name, phone, rating, image);

                // Booking info
                InboxRoot.Detailcourier detailcourier = inboxRoot.getInboxdriver().getDetailcourier();
                InboxRoot.Detailtransport detailtransport = inboxRoot.getInboxdriver().getDetailtransport();
                InboxRoot.Detailfooding detailfooding = inboxRoot.getInboxdriver().getDetailfooding();
                InboxRoot.Detailshopping detailshopping = inboxRoot.getInboxdriver().getDetailshopping();

                // Order info
                String bookingId = "";
                String fromTime = "";
                String from = "";
                String to = "";
                String distance = "";
                String phoneTo = "";
                String status = "";
                String driverStatus = "";
                String couponId = "";
                double fromLat = 0.0;
                double fromLng = 0.0;
                double toLat = 0.0;
                double toLng = 0.0;
                long originalCost = 0L;
                long promotionedCost = 0L;
                long driverDebt = 0L;
                String additionalInfo = "";

                // Read before the switch because it applies to every booking type and is passed
                // straight to onGetCurrentBooking.
                int paymentMethod = inboxRoot.getInboxdriver().getPaymentMethod();

                // The booking type is chosen by its first letter, upper-cased, so a type starting
                // with "c" or "C" takes case C. The type must be non-empty, because substring(0,
                // 1) throws on an empty string.
                switch (inboxRoot.getInboxdriver().getType().substring(0, 1).toUpperCase()) {
                    case "C":
                        // Courier: the driver collects only the promotional fare, so the debt
                        // equals promotionedCost. The coordinate and cost strings must be numeric,
                        // or the parse calls throw.
                        bookingId = detailcourier.getCourierId();
                        fromLat = Double.parseDouble(detailcourier.getCourierFromLat());
                        fromLng = Double.parseDouble(detailcourier.getCourierFromLong());
                        toLat = Double.parseDouble(detailcourier.getCourierToLat());
                        toLng = Double.parseDouble(detailcourier.getCourierToLong());
                        fromTime = detailcourier.getCourierDate();
                        from = detailcourier.getCourierFrom();
                        to = detailcourier.getCourierTo();
                        distance = detailcourier.getDistance();
                        originalCost = Long.parseLong(detailcourier.getCourierCost());
                        promotionedCost = Long.parseLong(detailcourier.getCourierCostPromo());
                        driverDebt = promotionedCost;
                        status = detailcourier.getCourierStatus();
                        driverStatus = detailcourier.getDriverStatus();
                        additionalInfo = detailcourier.getCourierNote();
                        couponId = detailcourier.getCouponId();

                        // The contact and item fields are stored on the courier sub-data first,
                        // then read back from it, so the view gets exactly what Data now holds.
                        data.getCourierData().setFromName(detailcourier.getContactNameFrom());
                        data.getCourierData().setToName(detailcourier.getContactNameTo());
                        data.getCourierData().setFromPhone(detailcourier.getContactPhoneFrom());
                        data.getCourierData().setToPhone(detailcourier.getContactPhoneTo());
                        data.getCourierData().setItemToDeliver(detailcourier.getCourierItem());

                        String item = data.getCourierData().getItemToDeliver();
                        String fromName = data.getCourierData().getFromName();
                        String fromPhone = data.getCourierData().getFromPhone();
                        String toName = data.getCourierData().getToName();
                        String toPhone = data.getCourierData().getToPhone();
                        view.onCourierLoaded(item, fromName, fromPhone, toName, toPhone, driverDebt);
                        break;

                    // Transport has no extra view callback; its details reach the view only
                    // through onGetCurrentBooking below.
                    case "T":
                        bookingId = detailtransport.getTransportId();
                        fromLat = Double.parseDouble(detailtransport.getTransportFromLat());
                        fromLng = Double.parseDouble(detailtransport.getTransportFromLong());
                        toLat = Double.parseDouble(detailtransport.getTransportToLat());
                        toLng = Double.parseDouble(detailtransport.getTransportToLong());
                        fromTime = detailtransport.getTransportDate();
                        from = detailtransport.getTransportFrom();
                        to = detailtransport.getTransportTo();
                        distance = detailtransport.getDistance();
                        couponId = detailtransport.getCouponId();
                        promotionedCost = Long.parseLong(detailtransport.getTransportCostPromo());
                        driverDebt = promotionedCost;
                        status = detailtransport.getTransportStatus();
                        driverStatus = detailtransport.getDriverStatus();
                        additionalInfo = detailtransport.getTransportNote();
                        originalCost = Long.parseLong(detailtransport.getTransportCost());
                        break;

                    case "F":
                        bookingId = detailfooding.getFoodingId();
                        fromLat = Double.parseDouble(detailfooding.getFoodingFromLat());
                        fromLng = Double.parseDouble(detailfooding.getFoodingFromLong());
                        toLat = Double.parseDouble(detailfooding.getFoodingToLat());
                        toLng = Double.parseDouble(detailfooding.getFoodingToLong());
                        fromTime = detailfooding.getFoodingDate();
                        from = detailfooding.getFoodingFrom();
                        to = detailfooding.getFoodingTo();
                        distance = detailfooding.getDistance();
                        status = detailfooding.getFoodingStatus();
                        driverStatus = detailfooding.getDriverStatus();
                        additionalInfo = detailfooding.getFoodingNote();
                        phoneTo = detailfooding.getRestaurantPhone();
                        couponId = detailfooding.getCouponId();
                        // Fooding: the driver pays for the food and the service charge, so the
                        // debt is the promotional fare plus both. For example, a fare of 20000,
                        // food of 50000 and a charge of 5000 give a debt of 75000.
                        data.getFoodingData().setFoodingPaymentCost(
                            detailfooding.getFoodingPaymentCost());
                        data.getFoodingData().setServiceCharge(detailfooding.getServiceCharge());
                        data.getFoodingData().setFoods(inboxRoot.getInboxdriver().getFoodlist());
                        long foodCost = data.getFoodingData().getFoodingPaymentCost();
                        long serviceCost = data.getFoodingData().getServiceCharge();
                        promotionedCost = Long.parseLong(detailfooding.getFoodingCostPromo());
                        driverDebt = promotionedCost + foodCost + serviceCost;
                        originalCost = Long.parseLong(detailfooding.getFoodingCost());
                        // Passes the food list, the cost breakdown, the number of payment changes
                        // and the restaurant phone, the only number put in phoneTo.
                        view.onFoodingLoad(data.getFoodingData().getFoods(),
                            foodCost, serviceCost, promotionedCost, driverDebt,
                            detailfooding.getPaymentChangedCount(),
                            phoneTo);
                        break;

                    // Shopping mirrors fooding, with the goods list in place of foods and no
                    // restaurant phone.
                    case "S":
                        bookingId = detailshopping.getShoppingId();
                        fromLat = Double.parseDouble(detailshopping.getShoppingFromLat());
                        fromLng = Double.parseDouble(detailshopping.getShoppingFromLong());
                        toLat = Double.parseDouble(detailshopping.getShoppingToLat());
                        toLng = Double.parseDouble(detailshopping.getShoppingToLong());
                        fromTime = detailshopping.getShoppingDate();
                        from = detailshopping.getShoppingFrom();
                        to = detailshopping.getShoppingTo();
                        distance = detailshopping.getDistance();
                        status = detailshopping.getShoppingStatus();
                        driverStatus = detailshopping.getDriverStatus();
                        additionalInfo = detailshopping.getShoppingNote();
                        couponId = detailshopping.getCouponId();
                        data.getShoppingData().setShoppingPaymentCost(
                            detailshopping.getShoppingPaymentCost());
                        data.getShoppingData().setServiceCharge(detailshopping.getServiceCharge());
                        data.getShoppingData().setGoodlist(inboxRoot.getInboxdriver().getItems());
                        long shoppingCost = data.getShoppingData().getShoppingPaymentCost();
                        // serviceCost is the variable declared under case F; all cases of a switch
                        // share one block scope, so moving that declaration into braces would mean
                        // declaring it here as well.
                        serviceCost = data.getShoppingData().getServiceCharge();
                        promotionedCost = Long.parseLong(detailshopping.getShoppingCostPromo());
                        // Same debt rule as fooding: promotional fare + shopping cost + service
                        // charge.
                        driverDebt = promotionedCost + shoppingCost + serviceCost;
                        originalCost = Long.parseLong(detailshopping.getShoppingCost());
                        view.onShoppingLoad(data.getShoppingData().getGoodlist(),
                            shoppingCost, serviceCost, promotionedCost, driverDebt,
                            detailshopping.getPaymentChangedCount());
                        break;
                }

                // Fields common to every type are written after the switch from the values that
                // the matched case assigned.
                data.setId(bookingId);
                data.setFromLat(String.valueOf(fromLat));
                data.setFromLong(String.valueOf(fromLng));
                data.setToLat(String.valueOf(toLat));
                data.setToLong(String.valueOf(toLng));
                data.setDate(fromTime);
                data.setFrom(from);
                data.setTo(to);
                // distance must be a numeric string; Double.valueOf throws NumberFormatException
                // otherwise.
                data.setDistance(Double.valueOf(distance));
                // The cost stored on Data is the driver debt, narrowed from long to int.
                data.setCost((int) driverDebt);
                data.setStatus(status);
                data.setDriverStatus(driverStatus);
                data.setCouponId(couponId);

                // Setup Maps
                LatLng fromLatLng = new LatLng(fromLat, fromLng);
                LatLng toLatLng = new LatLng(toLat, toLng);
                MarkerOptions fromMarker = MarkerProvider.makeFrom(context, fromLatLng);
                MarkerOptions toMarker = MarkerProvider.makeTo(context, toLatLng);

                // A coupon counts as present only when the id is neither null nor empty.
                boolean hasCouponId = couponId != null && !couponId.equals("");

                // The final and fullest callback; the type-specific callbacks above have already
                // run by this point.
                view.onGetCurrentBooking(data,
                    fromTime, from, to, distance, promotionedCost, driverDebt, fromMarker, toMarker,
                    additionalInfo, hasCouponId, originalCost, paymentMethod);
            } else {
                view.onInboxEmpty();
            }
        } else {
            // A null root means the request or the parse failed.
            view.onConnectionFail();
        }
    }

    /**
     * The camera update that frames both points is built at once but handed to the view only
     * together with the route polyline, so the camera does not move until a route is drawn; onFail
     * delivers nothing.
     */
    public void drawDriverJourney(LatLng driverLocation, LatLng userLocation) {
        // Animate Map Camera
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
            .include(driverLocation).include(userLocation).build(), Constant.MAPS_CAMERA_PADDING);

        // Draw Polyline Journey
        PolylineDrawer.drawPath(PolylineDrawer.makeURL(driverLocation, userLocation),
            new PolylineDrawer.Callback() {
                @Override
                public void onPathDrawn(PolylineOptions options, String startAddress,
                    long distance, String durationText, long duration) {
                    view.onDriverJourneyDrawn(update, options);
                }

                @Override
                public void onFail() {

                }
            });
    }

    /**
     * Convenience overload that sends an empty reason.
     */
    public void updateBookingStatus(final Data data, final String status,
        final String driverStatus) {
        updateBookingStatus(data, status, driverStatus, "");
    }

    /**
     * Step one of a status change. It asks the booking API to set the booking's status and the
     * driver's status; on success it calls changeDriverStatus, which updates the note and then
     * notifies the user. The original arguments are kept so the error dialog's retry can repeat
     * the same request.
     */
    public void updateBookingStatus(final Data data, final String status,
        final String driverStatus,
        final String note) {
        String bookingId = data.getId();
        // Only the reason is hex-encoded, so free text survives the query string; the token, id
        // and status values are appended as they are.
        String url = "https://www.booking.example/apiBooking/driverupdatestatus.php?token=" + driverToken +
            "&trading_id=" + bookingId + "&status=" + status + "&driver_status=" + driverStatus
            + "&reason=" + Hex.encode(note);
        HttpUtils2.executeHttpGET(url, new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {
            }

            @Override
            public void onResponse(String response, long time) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The two replies have different shapes: a cancel carries an errorCode, where
                    // 0 means success, and every other status carries a boolean "check".
                    if (status.equals("cancel")) {

                        if (jsonObject.has("errorCode")) {
                            int errorCode = jsonObject.optInt("errorCode");
                            if (errorCode == 0) {
                                changeDriverStatus(data, driverStatus);
                            } else {
                                ((BaseLoadingActivity) context).dismissLoading();
                                MomoErrorDialog.show(context, errorCode,
                                    new MomoErrorDialog.Callback() {
                                        @Override
                                        public void onTryAgain() {
                                            ((BaseLoadingActivity) context).showLoading();
                                            updateBookingStatus(data, status, driverStatus, note);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                            }
                            // Any reply with an errorCode ends here, so only a cancel reply
                            // without errorCode falls through to the failure call below.
                            return;
                        }

                    } else {
                        // The body is parsed a second time here; a missing or false "check" falls
                        // through to the failure call.
                        boolean acceptSuccess = new JSONObject(response).optBoolean("check");
                        if (acceptSuccess) {
                            changeDriverStatus(data, driverStatus);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Reached on invalid JSON, a cancel reply without errorCode, or a non-cancel reply
                // whose check is not true.
                view.onConnectionFail();
            }

            @Override
            public void onConnectionFail(long time) {
                view.onConnectionFail();
            }
        });
    }

    /**
     * Step two of a status change: it writes the driver status and driver id into the note row
     * identified by the booking's note id, and reports success to the view only if the server
     * returns true in "data".
     */
    private void changeDriverStatus(final Data data, final String driverStatus) {
        // The driver id is read from default shared preferences on the calling thread and falls
        // back to an empty string when it has not been stored.
        String driverId = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("DRIVER_ID", "");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                UpdateTBNote updateTBNote = new UpdateTBNote();
                updateTBNote.setToken(driverToken);
                updateTBNote.setClientType("goxeom_driver");
                updateTBNote.setTb("goxeom_note");
                updateTBNote.getSetValues().setStatus(driverStatus);
                updateTBNote.getSetValues().setDriverId(driverId);
                // noteId must be a decimal integer string; Integer.valueOf throws
                // NumberFormatException, which the catch below does not cover.
                updateTBNote.getWhereValues().setNoteId(Integer.valueOf(data.getNoteId()));
                try {
                    String json = new Gson().toJson(updateTBNote);
                    String response = HttpUtils.requestHttpPUT("https://www.njs.booking.example/api/", json);
                    JSONObject responseData = new JSONObject(response);
                    // A missing or non-boolean "data" counts as false.
                    return responseData.optBoolean("data");

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // The Boolean is never null, because doInBackground always returns true or false.
                if (success) {
                    onChangeDriverStatusSuccess(data, driverStatus);
                } else {
                    view.onConnectionFail();
                }
            }
        }.execute();
    }

    /**
     * The view is told first, then the user is notified with the same driver status.
     */
    private void onChangeDriverStatusSuccess(Data data, String driverStatus) {
        view.onChangeBookingStatusSuccess(driverStatus);
        notifyToUser(data, driverStatus);
    }


    /**
     * Posts the driver's vote and comment on the user for this booking, stamped with the current
     * time from DatetimeHelper. Only failure reaches the view; success is silent.
     */
    public void voteUser(final Data data, final int vote, final String comment) {
        final String driverId = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("DRIVER_ID", "");
        // The timestamp is taken when the call is made, not when the background request runs.
        String time = DatetimeHelper.getString(
            DatetimeHelper.getVietNamCalendar(), DatetimeFormat.APP_DATETIME_FORMAT
        );

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                DriverVoteUser driverVoteUser = new DriverVoteUser();
                driverVoteUser.setToken(driverToken);
                driverVoteUser.setClientType("goxeom_driver");
                driverVoteUser.setTb("goxeom_driver_vote");
                driverVoteUser.getSetValues().setTradingId(data.getId());
                driverVoteUser.getSetValues().setDriverId(driverId);
                driverVoteUser.getSetValues().setUserId(data.getUserId());
                driverVoteUser.getSetValues().setVote(String.valueOf(vote));
                driverVoteUser.getSetValues().setComment(comment);
                driverVoteUser.getSetValues().setTime(time);
                try {
                    String json = new Gson().toJson(driverVoteUser);
                    String response = HttpUtils.requestHttpPOST("https://www.njs.booking.example/api/", json);
                    JSONObject responseData = new JSONObject(response);
                    // Only a response that carries a non-null "data" counts as success.
                    return !responseData.isNull("data");
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // Success needs no callback; failure covers both a network error and a reply with
                // a null or missing "data".
                if (!success) {
                    view.onConnectionFail();
                }
            }
        }.execute();
    }

    /**
     * Sends the rating that completes a booking. When errorCode is 0, the user is told the booking
     * is "finish", and then the view is told the vote is done; a non-zero code shows the retrying
     * error dialog.
     */
    public void voteComplete(final Data data, final int vote, final String comment) {
        String url = "https://www.njs.booking.example/api/rider/vote_complete";
        Log.d("sdb", "url: " + url);
        Map<String, Object> paramsVote = new HashMap<>();
        paramsVote.put("token", driverToken);
        paramsVote.put("user_id", data.getUserId());
        paramsVote.put("trading_id", data.getId());
        paramsVote.put("vote", vote);
        paramsVote.put("comment", comment);
        HttpUtils2.executeHttpPUT(url, paramsVote, new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {
            }

            @Override
            public void onResponse(String response, long time) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("errorCode")) {
                        int errorCode = jsonObject.optInt("errorCode");
                        if (errorCode == 0) {
                            // The user notification is sent before the view callback, so it goes
                            // out even if the view moves to another screen in onVoteComplete.
                            notifyToUser(data, "finish");
                            view.onVoteComplete();
                        } else {
                            ((BaseLoadingActivity) context).dismissLoading();
                            MomoErrorDialog.show(context, errorCode,
                                new MomoErrorDialog.Callback() {
                                    @Override
                                    public void onTryAgain() {
                                        ((BaseLoadingActivity) context).showLoading();
                                        voteComplete(data, vote, comment);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        }
                        // Any reply with an errorCode is fully handled here; only invalid JSON or
                        // a reply without errorCode reaches the failure call below.
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.onConnectionFail();
            }

            @Override
            public void onConnectionFail(long time) {
                view.onConnectionFail();
            }
        });
    }

    /**
     * Sends a status update to the user's channel, keyed as "user_" plus the user id; for example,
     * user 42 becomes "user_42". Only the inner data (status, booking id and message type) is
     * serialized and handed to FirebaseDatabaseService.
     */
    private void notifyToUser(Data data, String status) {
        UserReceiveData userReceiveData = new UserReceiveData();
        userReceiveData.setSendToUserId("user_" + data.getUserId());
        userReceiveData.getData().setStatus(status);
        userReceiveData.getData().setId(data.getId());
        userReceiveData.getData().setMessageType("UPDATE_BOOKING_STATUS");

        String json = new Gson().toJson(userReceiveData.getData());
        Log.d("sdb", json);
        FirebaseDatabaseService.updateBooking(context, json);
    }

    /**
     * Passes the outstanding debt to FirebaseDatabaseService for the driver's side.
     */
    private void notifyDebt(long debt) {
        FirebaseDatabaseService.notifyDebt(context, debt);
    }

    /**
     * Update driver's wallet
     */
    public void updateWallet(String token, final String bookingId, final Data data,
        final String driverStatus) {
        // Uses the token argument, not the presenter's driverToken, and keeps the arguments so the
        // retry can repeat the same call.
        String url = "https://www.njs.booking.example/api/rider/updateWallet";
        Log.d("sdb", "url: " + url);

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("trading_id", bookingId);

        HttpUtils2.executeHttpPUT(url, params, new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {
            }

            @Override
            public void onResponse(String response, long time) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("errorCode")) {
                        int errorCode = jsonObject.optInt("errorCode");
                        if (errorCode == 0) {
                            // A positive debt in the reply is reported through notifyDebt, and the
                            // user is not notified. A missing or zero debt notifies the user of
                            // driverStatus. For example, a debt of 15000 calls notifyDebt(15000).
                            long debt = jsonObject.optLong("debt", 0L);
                            if (debt > 0L) {
                                notifyDebt(debt);
                            } else {
                                notifyToUser(data, driverStatus);
                            }
                            // Called after either branch, so the view learns the wallet update
                            // succeeded whether or not a debt remains.
                            view.onWalletUpdated();
                        } else {
                            ((BaseLoadingActivity) context).dismissLoading();
                            MomoErrorDialog.show(context, errorCode,
                                new MomoErrorDialog.Callback() {
                                    @Override
                                    public void onTryAgain() {
                                        ((BaseLoadingActivity) context).showLoading();
                                        updateWallet(token, bookingId, data, driverStatus);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        }
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.onConnectionFail();
            }

            @Override
            public void onConnectionFail(long time) {
                view.onConnectionFail();
            }
        });
    }

    /**
     * Update payment on the server
     * @param bookingId  Booking id, its first letter is the booking type
     * @param paymentOld Payment before changed
     * @param paymentNew Payment after changed
     */
    public void updatePayment(String bookingId, long paymentOld, long paymentNew) {
        // The booking type is the first character of the id; for example, "F123" gives type "F".
        // The id must be non-empty, or substring throws. Only the new amount is sent; the old
        // amount is used only in the notification.
        String url = "https://www.njs.booking.example/api/service/payment_change";
        Log.d(TAG, "updatePayment: " + url);

        Map<String, Object> params = new HashMap<>();
        params.put("type", bookingId.substring(0, 1));
        params.put("token", driverToken);
        params.put("booking_id", bookingId);
        params.put("payment", paymentNew);

        HttpUtils2.executeHttpPUT(url, params, new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {

            }

            @Override
            public void onResponse(String response, long time) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only an explicit true "success" counts; anything else, including invalid
                    // JSON, reports a connection failure.
                    if (jsonObject.optBoolean("success")) {
                        notifyPaymentChanged(paymentOld, paymentNew);

                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.onConnectionFail();
            }

            @Override
            public void onConnectionFail(long time) {
                view.onConnectionFail();
            }
        });
    }

    /**
     *
     * @param paymentOld Payment before changed
     * @param paymentNew Payment after changed
     */
    public void notifyPaymentChanged(long paymentOld, long paymentNew) {
        // Public, so a caller can also notify the change without the server round trip; the view
        // is told after the notification has been handed to FirebaseDatabaseService.
        PaymentChanged paymentChanged = new PaymentChanged(paymentOld, paymentNew);
        FirebaseDatabaseService.updatePayment(context, paymentChanged);
        view.onPaymentChanged();
    }

    /**
     * Animate camera to my current position
     *
     * @param myLocation [Location] I'm standing on
     */
    public void animateMyLocation(Location myLocation) {
        // Centres the camera on the location at a fixed zoom of 14.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
                myLocation.getLatitude(), myLocation.getLongitude()),
            14.0F);
        view.onCameraUpdate(cameraUpdate);
    }

    /**
     * @param firstLocation  [LatLng]
     * @param secondLocation [LatLng]
     */
    public void animateCamera(LatLng firstLocation, LatLng secondLocation) {
        // Fits both points in view with the shared camera padding; the order of the two arguments
        // does not matter.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
            .include(firstLocation).include(secondLocation).build(), Constant.MAPS_CAMERA_PADDING);
        view.onCameraUpdate(cameraUpdate);
    }

    /**
     * Shows the cancel-reason dialog. A reason can be picked from the list or typed, Send stays
     * disabled while the text is empty, and a Send click passes the text to view.onCancelling. A
     * second call while the dialog is already showing does nothing.
     */
    public void showDialogCancel() {
        if (dialogBookingCancel != null && dialogBookingCancel.isShowing())
            return;

        // A new dialog is built on every call that passes the guard, and the field is replaced
        // with it.
        dialogBookingCancel = new Dialog(context);
        dialogBookingCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBookingCancel.setContentView(R.layout.dialog_reason_cancel_booking);
        // Not cancelable, so back presses and outside taps cannot close it; only the Cancel and
        // Send buttons do.
        dialogBookingCancel.setCancelable(false);

        String[] reasons = {context.getString(R.string.reason_cancel_1),
            context.getString(R.string.reason_cancel_2),
            context.getString(R.string.reason_cancel_3)
        };
        final ListView lvReasonCancel = dialogBookingCancel
            .findViewById(R.id.lvReasonCancel);
        final EditText edtReasonCancel = dialogBookingCancel
            .findViewById(R.id.edtReasonCancel);
        Button btnCancel = dialogBookingCancel
            .findViewById(R.id.btnCancel);
        final Button btnSend = dialogBookingCancel
            .findViewById(R.id.btnSendReason);

        // Send starts greyed out and unclickable because the reason box starts empty.
        btnSend.setTextColor(Color.GRAY);
        btnSend.setClickable(false);
        final ArrayAdapter<String> reasonAdapter = new ArrayAdapter<>(
            context,
            android.R.layout.simple_list_item_single_choice,
            reasons
        );
        lvReasonCancel.setAdapter(reasonAdapter);
        lvReasonCancel.setItemsCanFocus(true);
        // Single-choice mode keeps the tapped reason visibly checked.
        lvReasonCancel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvReasonCancel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                // Copying the reason into the box fires the text watcher below, which enables
                // Send; the cursor is then moved to the end of the text.
                edtReasonCancel.setText(reasonAdapter.getItem(position));
                edtReasonCancel.setSelection(edtReasonCancel.getText().toString().length());
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without reporting anything to the view.
                dialogBookingCancel.dismiss();
            }
        });

        edtReasonCancel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the box greys out Send and makes it unclickable again.
                if (charSequence.length() == 0) {
                    btnSend.setTextColor(Color.GRAY);
                    btnSend.setClickable(false);
                } else {
                    btnSend.setTextColor(
                        ContextCompat.getColor(context, R.color.colorPrimaryText));
                    btnSend.setClickable(true);
                    // A new click listener replaces the old one on every non-empty change, so Send
                    // always reports the CharSequence from the latest change.
                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBookingCancel.dismiss();
                            view.onCancelling(charSequence);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialogBookingCancel.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Sets the dialog to 90% of the screen width once it is shown; on a screen 1080
                // pixels wide that is (int) 972.0 = 972 pixels, and the height wraps the content.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
                Window window = dialogBookingCancel.getWindow();
                if (window != null) {
                    window.setLayout((int) (displayMetrics.widthPixels * 0.9),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        // Showing the dialog triggers the OnShowListener above, so the width is applied after the
        // window exists.
        dialogBookingCancel.show();
    }

    /**
     * Safe to call before any dialog has been built, thanks to the null check; dismissing a dialog
     * that is not showing has no visible effect.
     */
    public void dismissDialogCancel() {
        if (dialogBookingCancel != null)
            dialogBookingCancel.dismiss();
    }
}
