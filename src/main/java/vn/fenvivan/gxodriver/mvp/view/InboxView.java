/*
 * Callbacks for the driver's current booking: the booking with route markers and costs, the
 * customer, the map camera and journey drawing, a status change, a cancellation, a vote, wallet
 * and payment updates, an empty inbox, and per-service item lists for fooding, shopping and
 * courier bookings.
 */
package vn.fenvivan.gxodriver.mvp.view;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import vn.fenvivan.general.mvp.view.MomoView;
import vn.fenvivan.general.pojo.ShoppingItem;
import vn.fenvivan.general.pojo.gson.DriverReceiveData;
import vn.fenvivan.general.pojo.gson.Food;

/**
 * Extends MomoView, so an implementation must also provide its callbacks. Money amounts are long,
 * while the user's rating arrives as a string.
 */
public interface InboxView extends MomoView {
    /**
     * Passes the raw booking data together with display strings and both map markers;
     * costBeforePromotion sits next to hasCoupon, and paymentMethod is an int code.
     */
    void onGetCurrentBooking(DriverReceiveData.Data data, String date, String from, String to, String distance, long deliveryCost, long totalCost, MarkerOptions fromMarker, MarkerOptions toMarker, String note, boolean hasCoupon, long costBeforePromotion, int paymentMethod);
    void onLoadUserInfo(String userId, String name, String phone, String rating, String avatar);
    void onCameraUpdate(CameraUpdate cameraUpdate);
    void onDriverJourneyDrawn(CameraUpdate cameraUpdate, PolylineOptions polylineOptions);
    void onChangeBookingStatusSuccess(String driverStatus);
    void onCancelling(CharSequence reason);
    void onVoteComplete();
    void onWalletUpdated();
    void onPaymentChanged();
    void onInboxEmpty();
    /**
     * Takes the same cost arguments as onShoppingLoad, plus the restaurant phone as the last
     * argument.
     */
    void onFoodingLoad(List<Food> foodList, long foodingPaymentCost, long serviceCharge, long deliveryCost, long totalCost, int paymentChangedCount, String restaurantPhone);
    void onShoppingLoad(List<ShoppingItem> shoppingItemList, long shoppingPaymentCost, long serviceCharge, long deliveryCost, long totalCost, int paymentChangedCount);
    /**
     * Courier bookings get a single total, with no separate delivery cost or service charge.
     */
    void onCourierLoaded(String item, String fromName, String fromPhone, String toName, String toPhone, long totalCost);
}
