/*
 * Gson model of one ordered dish, filled from JSON and read-only afterwards, since it has no
 * setters.
 */
package vn.fenvivan.general.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One dish of a food order; lists of it go into Bundles.
 */
public class Food implements Serializable {

    @SerializedName("item_id")
    @Expose
    private long itemId;

    @SerializedName("food_name")
    @Expose
    private String foodName;

    /**
     * Boxed, so it is null when the key is missing, and unboxing it without a check throws.
     */
    @SerializedName("food_cost")
    @Expose
    private Long foodCost;

    /**
     * Stays 0 when the key is missing.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity;

    @SerializedName("food_image")
    @Expose
    private String foodImage;

    public long getItemId() {
        return itemId;
    }

    public String getFoodName() {
        return foodName;
    }

    public Long getFoodCost() {
        return foodCost;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getFoodImage() {
        return foodImage;
    }
}
