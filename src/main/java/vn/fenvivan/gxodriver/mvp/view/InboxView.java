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
 * while lat and lng arrive as strings and need parsing before any map use.
 */
public interface InboxView extends MomoView {
    void onGetCurrentBooking(DriverReceiveData.Data data, String pickUp, String dropOff, String formatNumber, String formatDistance, long price, long discount, MarkerOptions driverMarker, MarkerOptions pickUpMarker, String note, boolean payment, long dayCreate, int mStatus);
    void onLoadUserInfo(String name, String phone, String email, String lat, String lng);
    void onCameraUpdate(CameraUpdate cameraUpdate);
    void onDriverJourneyDrawn(CameraUpdate cameraUpdate, PolylineOptions polylineOptions);
    void onChangeBookingStatusSuccess(String lang);
    void onCancelling(CharSequence html);
    void onVoteComplete();
    void onWalletUpdated();
    void onPaymentChanged();
    void onInboxEmpty();
    void onFoodingLoad(List<Food> foodList, long restaurantFee, long deliveryFee, long discount, long total, int quantity, String note);
    void onShoppingLoad(List<ShoppingItem> shoppingItemList, long restaurantFee, long deliveryFee, long discount, long total, int quantity);
    void onCourierLoaded(String id, String name, String phone, String lat, String lng, long fee);
}
