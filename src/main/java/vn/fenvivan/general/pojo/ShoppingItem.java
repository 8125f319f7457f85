package vn.fenvivan.general.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a shopping order; lists of it go into Bundles.
 */
public class ShoppingItem implements Serializable {

    @SerializedName("item_id")
    @Expose
    private long itemId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("price")
    @Expose
    private long price;

    public long getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }
}
