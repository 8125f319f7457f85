package vn.fenvivan.gxodriver.mvp.view;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import vn.fenvivan.general.pojo.ShoppingItem;
import vn.fenvivan.general.pojo.gson.Food;

/**
 * Receives one history entry's details. Money amounts are long and distance is a double;
 * onFoodsLoaded and onLoadGoodList take the same fee, discount, total and quantity arguments and
 * differ only in item type.
 */
public interface DriverHistoryDetailView {
    void onInfoLoaded(String formatPickup, String formatDropoff, String formatPrice, String formatNote, double mKm, boolean isHighway, String mType, String userID);
    void onMapDraw(String vehicleType, CameraUpdate cameraUpdate, MarkerOptions pickUpMarker, MarkerOptions dropOffMarker);
    void onLoadUserInfo(String name, String phone, String email, float rating);
    void onItemsLoaded(String type, String pickUp, String dropOff, String note, String info, long discount, long total);
    void onFoodsLoaded(List<Food> foodList, long restaurantFee, long deliveryFee, long discount, long total, int quantity);
    void onLoadGoodList(List<ShoppingItem> shoppingItemList, long restaurantFee, long deliveryFee, long discount, long total, int quantity);
    void onConnectionFail();
}
