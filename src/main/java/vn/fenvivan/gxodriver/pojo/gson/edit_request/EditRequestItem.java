/*
 * One item and its new price, serialized by Gson. The fields are set only in the constructor, so
 * an instance never changes.
 */
package vn.fenvivan.gxodriver.pojo.gson.edit_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditRequestItem {

    /**
     * These fields are primitive longs, so 0 is always written out; it cannot mean "not set".
     */
    @SerializedName("item_id")
    @Expose
    private long itemId;

    @SerializedName("price")
    @Expose
    private long price;

    public EditRequestItem(long itemId, long price) {
        this.itemId = itemId;
        this.price = price;
    }

    public long getItemId() {
        return itemId;
    }

    public long getPrice() {
        return price;
    }
}
