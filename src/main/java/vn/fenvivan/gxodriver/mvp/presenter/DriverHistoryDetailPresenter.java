/*
 * Loads one past order by id on a background AsyncTask, using driver_token from default
 * SharedPreferences. On the main thread it dispatches the result to the view in a fixed order.
 * First come the user info, if present, then a callback specific to the order type, then a
 * summary, and last the map data. The map data is a route URL, a camera update that fits both
 * endpoints, and from and to markers. The order type is the first character of the id, and a null
 * result is reported as onConnectionFail.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.IOException;

import vn.fenvivan.general.helper.MarkerProvider;
import vn.fenvivan.general.pojo.gson.LoaddetailhistoryRoot;
import vn.fenvivan.general.utils.HttpUtils;
import vn.fenvivan.general.utils.PolylineDrawer;
import vn.fenvivan.gxodriver.mvp.view.DriverHistoryDetailView;

/**
 * Suppresses the lint warning that the anonymous AsyncTask holds a reference to the context
 * through the outer instance.
 */
@SuppressLint("StaticFieldLeak")
public class DriverHistoryDetailPresenter {
    private Context context;
    private DriverHistoryDetailView view;

    public DriverHistoryDetailPresenter(Context context) {
        this.context = context;
        this.view = (DriverHistoryDetailView) context;
    }

    /**
     * The token is read on the calling thread before the task starts. The id is captured by the
     * anonymous task and used both in the request and to choose the order type.
     */
    public void loadHistoryDetail(String id) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String driverToken = preferences.getString("driver_token", "");
        new AsyncTask<String, Void, LoaddetailhistoryRoot.Loaddetailhistory>() {
            @Override
            protected LoaddetailhistoryRoot.Loaddetailhistory doInBackground(String... params) {
                String url = "https://www.backend.example/api/loaddetailhistory.php?token=" + driverToken + "&id=" + id;
                Log.d("sdb", "Request: loaddetailhistory, id=" + id);
                try {
                    String response = HttpUtils.requestHttpGET(url);
                    LoaddetailhistoryRoot root = new Gson().fromJson(response, LoaddetailhistoryRoot.class);
                    // A null root, for example from an empty response, is passed on as null and so
                    // becomes a connection failure.
                    if (root == null) {
                        return null;
                    }
                    return root.getLoaddetailhistory();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(LoaddetailhistoryRoot.Loaddetailhistory loaddetailhistory) {
                super.onPostExecute(loaddetailhistory);
                if (loaddetailhistory != null) {
                    // The user block is optional, and without it onLoadUserInfo is skipped. Its
                    // rating must be a numeric string for parseFloat.
                    LoaddetailhistoryRoot.Loaddetailhistory.User user = loaddetailhistory.getUser();
                    if (user != null) {
                        String userId = user.getUserId();
                        String name = user.getFullName();
                        float rating = Float.parseFloat(user.getRating());
                        String thumbUrl = user.getAvatarImage();

                        view.onLoadUserInfo(userId, name, thumbUrl, rating);
                    }

                    // The order type is taken from the id itself, not from the response, so "F123"
                    // selects the food case. The match is case-sensitive. An unmatched letter
                    // leaves every field at the defaults below, with empty strings and a total of
                    // 0.
                    String orderType = id.charAt(0) + "";
                    String from = "", to = "", fromLat = "", fromLong = "", toLat = "", toLong = "", distance = "", note = "";
                    long totalCost = 0;
                    boolean isCancelled = false;
                    String cancelReason = loaddetailhistory.getReasoncancel();
                    // Each case fills the addresses, string coordinates, distance and cancelled
                    // flag. C and T take the total from a single cost field, while S and F sum
                    // three parts.
                    switch (orderType) {
                        case "C":
                            LoaddetailhistoryRoot.Loaddetailhistory.Detailhistorycourier detailhistorycourier =
                                    loaddetailhistory.getDetailhistorycourier();
                            from = detailhistorycourier.getCourierFrom();
                            to = detailhistorycourier.getCourierTo();
                            fromLat = detailhistorycourier.getCourierFromLat();
                            fromLong = detailhistorycourier.getCourierFromLong();
                            toLat = detailhistorycourier.getCourierToLat();
                            toLong = detailhistorycourier.getCourierToLong();
                            distance = detailhistorycourier.getDistance();
                            // For courier orders the total is the courier cost as given. The fee
                            // is parsed separately and both go to onItemsLoaded, so the fee is not
                            // added to the total here.
                            totalCost = Long.parseLong(detailhistorycourier.getCourierCost());
                            isCancelled = detailhistorycourier.getCourierStatus().equals("cancel");
                            String item = detailhistorycourier.getCourierItem();
                            String nameFrom = detailhistorycourier.getContactNameFrom();
                            String phoneFrom = detailhistorycourier.getContactPhoneFrom();
                            String nameTo = detailhistorycourier.getContactNameTo();
                            String phoneTo = detailhistorycourier.getContactPhoneTo();
                            long shippingCost = Long.parseLong(detailhistorycourier.getCourierFee());

                            view.onItemsLoaded(item, nameFrom, phoneFrom, nameTo, phoneTo, shippingCost, totalCost);
                            break;
                        case "T":
                            LoaddetailhistoryRoot.Loaddetailhistory.Detailhistorytransport detailhistorytransport =
                                    loaddetailhistory.getDetailhistorytransport();
                            from = detailhistorytransport.getTransportFrom();
                            to = detailhistorytransport.getTransportTo();
                            fromLat = detailhistorytransport.getTransportFromLat();
                            fromLong = detailhistorytransport.getTransportFromLong();
                            toLat = detailhistorytransport.getTransportToLat();
                            toLong = detailhistorytransport.getTransportToLong();
                            distance = detailhistorytransport.getDistance();
                            totalCost = Long.parseLong(detailhistorytransport.getTransportCost());
                            isCancelled = detailhistorytransport.getTransportStatus().equals("cancel");
                            note = detailhistorytransport.getTransportNote();
                            break;
                        case "S":
                            LoaddetailhistoryRoot.Loaddetailhistory.Detailhistoryshopping detailhistoryshopping =
                                    loaddetailhistory.getDetailhistoryshopping();
                            from = detailhistoryshopping.getShoppingFrom();
                            to = detailhistoryshopping.getShoppingTo();
                            fromLat = detailhistoryshopping.getShoppingFromLat();
                            fromLong = detailhistoryshopping.getShoppingFromLong();
                            toLat = detailhistoryshopping.getShoppingToLat();
                            toLong = detailhistoryshopping.getShoppingToLong();
                            distance = detailhistoryshopping.getDistance();
                            isCancelled = detailhistoryshopping.getShoppingStatus().equals("cancel");
                            // The payment cost and service charge are already numbers, while the
                            // shopping cost arrives as a string. For example, 20000 + 150000 +
                            // 10000 gives a total of 180000.
                            long fixPrice = detailhistoryshopping.getShoppingPaymentCost();
                            long serviceFee = detailhistoryshopping.getServiceCharge();
                            long realPrice = Long.parseLong(detailhistoryshopping.getShoppingCost());
                            totalCost = fixPrice + realPrice + serviceFee;

                            view.onLoadGoodList(
                                    loaddetailhistory.getShoppingItems(),
                                    fixPrice,
                                    serviceFee,
                                    realPrice,
                                    totalCost,
                                    detailhistoryshopping.getPaymentChangedCount());
                            break;
                        case "F":
                            LoaddetailhistoryRoot.Loaddetailhistory.Detailhistoryfooding detailhistoryfooding =
                                    loaddetailhistory.getDetailhistoryfooding();
                            from = detailhistoryfooding.getFoodingFrom();
                            to = detailhistoryfooding.getFoodingTo();
                            fromLat = detailhistoryfooding.getFoodingFromLat();
                            fromLong = detailhistoryfooding.getFoodingFromLong();
                            toLat = detailhistoryfooding.getFoodingToLat();
                            toLong = detailhistoryfooding.getFoodingToLong();
                            distance = detailhistoryfooding.getDistance();
                            isCancelled = detailhistoryfooding.getFoodingStatus().equals("cancel");
                            note = detailhistoryfooding.getFoodingNote();

                            long fixFoodPrice = detailhistoryfooding.getFoodingPaymentCost();
                            long serviceFood = detailhistoryfooding.getServiceCharge();
                            long realFoodPrice = Long.parseLong(detailhistoryfooding.getFoodingCost());
                            // Same sum as for shopping: payment cost plus the parsed fooding cost
                            // plus the service charge.
                            totalCost = fixFoodPrice + realFoodPrice + serviceFood;

                            view.onFoodsLoaded(
                                    loaddetailhistory.getFoodlist(),
                                    fixFoodPrice,
                                    serviceFood,
                                    realFoodPrice,
                                    totalCost,
                                    detailhistoryfooding.getPaymentChangedCount());
                            break;
                    }

                    // Called for every order type, after any type-specific callback, with the
                    // total computed above.
                    view.onInfoLoaded(orderType, from, to, distance, totalCost, isCancelled, cancelReason, note);

                    // Coordinates arrive as strings and must parse as doubles before any map
                    // object can be built.
                    double fromLatDouble = Double.parseDouble(fromLat);
                    double fromLongDouble = Double.parseDouble(fromLong);
                    double toLatDouble = Double.parseDouble(toLat);
                    double toLongDouble = Double.parseDouble(toLong);

                    LatLng fromLatLng = new LatLng(fromLatDouble, fromLongDouble);
                    LatLng toLatLng = new LatLng(toLatDouble, toLongDouble);

                    // The route URL built from the two endpoints is only handed to the view here,
                    // and no request is made in this method.
                    String makeUrl = PolylineDrawer.makeURL(fromLatLng, toLatLng);

                    // The bounds contain exactly the two endpoints, so the camera frames both.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(fromLatLng);
                    builder.include(toLatLng);

                    LatLngBounds bounds = builder.build();

                    int padding = 50; // offset from edges of the map in pixels
                    // A newLatLngBounds update with padding needs the map to have been laid out by
                    // the time the view applies it.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                    MarkerOptions fromMarker = MarkerProvider.makeFrom(context, fromLatLng);
                    MarkerOptions toMarker = MarkerProvider.makeTo(context, toLatLng);

                    // All map pieces go to the view in one call after onInfoLoaded.
                    view.onMapDraw(makeUrl, cu, fromMarker, toMarker);
                } else {
                    // Reached for an IOException or an empty or null response.
                    view.onConnectionFail();
                }
            }
        }.execute();
    }
}
