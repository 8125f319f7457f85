/*
 * Gson request body that sends a token together with the list of items whose prices changed for an
 * order. Each element is an immutable EditRequestItem.
 */
package vn.fenvivan.gxodriver.pojo.gson.edit_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The changed prices of an order.
 */
public class EditRequest {

    @SerializedName("token")
    @Expose
    private String token;

    /**
     * The list stays null until setItems is called. The list is stored as given, so changes the
     * caller makes to it later still show up when it is serialized.
     */
    @SerializedName("items")
    @Expose
    private List<EditRequestItem> items;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<EditRequestItem> getItems() {
        return items;
    }

    public void setItems(List<EditRequestItem> items) {
        this.items = items;
    }
}
