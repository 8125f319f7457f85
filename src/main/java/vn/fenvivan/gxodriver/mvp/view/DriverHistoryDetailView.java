package vn.fenvivan.gxodriver.mvp.view;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import vn.fenvivan.general.pojo.ShoppingItem;
import vn.fenvivan.general.pojo.gson.Food;

/**
 * Receives one history entry's details. Money amounts are long and the total is a double;
 * onFoodsLoaded and onLoadGoodList take the same cost, charge, total and payment change count
 * arguments and differ only in item type.
 */
public interface DriverHistoryDetailView {
    void onInfoLoaded(String bookingType, String from, String to, String distance, double totalCost, boolean isCancelled, String cancelReason, String note);
    void onMapDraw(String directionsUrl, CameraUpdate cameraUpdate, MarkerOptions fromMarker, MarkerOptions toMarker);
    void onLoadUserInfo(String userId, String name, String avatarUrl, float rating);
    void onItemsLoaded(String item, String fromName, String fromPhone, String toName, String toPhone, long shippingCost, long total);
    void onFoodsLoaded(List<Food> foodList, long foodingPaymentCost, long serviceCharge, long deliveryCost, long total, int paymentChangedCount);
    void onLoadGoodList(List<ShoppingItem> shoppingItemList, long shoppingPaymentCost, long serviceCharge, long deliveryCost, long total, int paymentChangedCount);
    void onConnectionFail();
}
