/*
 * Gson model of the loaddetailhistory answer. The root holds one Loaddetailhistory, which groups
 * the customer (User), a cancel reason, four detail blocks named for courier, transport, shopping
 * and food trips, and the shopping and food item lists. Each block maps its own prefixed JSON
 * keys, such as courier_from or fooding_cost, and any block or list whose key is absent stays
 * null. Most values are strings, coordinates and costs included, while the shopping and food
 * blocks also carry numeric payment totals and a change counter.
 */
package vn.fenvivan.general.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.fenvivan.general.pojo.ShoppingItem;

/**
 * The answer of loaddetailhistory.php: one finished or cancelled trip.
 */
public class LoaddetailhistoryRoot {

    /**
     * The single top-level key; a response without it gives a root whose getLoaddetailhistory()
     * returns null.
     */
    @SerializedName("loaddetailhistory")
    @Expose
    private Loaddetailhistory loaddetailhistory;

    public Loaddetailhistory getLoaddetailhistory() {
        return loaddetailhistory;
    }

    /**
     * To Gson every field here is optional: a missing key leaves its field null, so null-check the
     * block you need before reading it.
     */
    public static class Loaddetailhistory {

        @SerializedName("user")
        @Expose
        private User user;

        /**
         * A plain string kept apart from the detail blocks; it stays null when the response has no
         * reasoncancel key.
         */
        @SerializedName("reasoncancel")
        @Expose
        private String reasoncancel;

        @SerializedName("detailhistorycourier")
        @Expose
        private Detailhistorycourier detailhistorycourier;

        @SerializedName("detailhistorytransport")
        @Expose
        private Detailhistorytransport detailhistorytransport;

        @SerializedName("detailhistoryshopping")
        @Expose
        private Detailhistoryshopping detailhistoryshopping;

        @SerializedName("detailhistoryfooding")
        @Expose
        private Detailhistoryfooding detailhistoryfooding;

        /**
         * The two lists use differently styled keys, shopping_items with an underscore and
         * foodlist without, so each must match the server exactly.
         */
        @SerializedName("shopping_items")
        @Expose
        private List<ShoppingItem> shoppingItems;

        /**
         * Food items come under foodlist, and the list is null, not empty, when that key is
         * missing.
         */
        @SerializedName("foodlist")
        @Expose
        private List<Food> foodlist;

        public User getUser() {
            return user;
        }

        public String getReasoncancel() {
            return reasoncancel;
        }

        public Detailhistorycourier getDetailhistorycourier() {
            return detailhistorycourier;
        }

        public Detailhistorytransport getDetailhistorytransport() {
            return detailhistorytransport;
        }

        public Detailhistoryshopping getDetailhistoryshopping() {
            return detailhistoryshopping;
        }

        public Detailhistoryfooding getDetailhistoryfooding() {
            return detailhistoryfooding;
        }

        /**
         * Returns the parsed list itself, so changes made to it show up in this object.
         */
        public List<ShoppingItem> getShoppingItems() {
            return shoppingItems;
        }

        public List<Food> getFoodlist() {
            return foodlist;
        }

        /**
         * Customer profile; rating is a string, not a number, and every field has a setter, so the
         * profile can be edited after parsing.
         */
        public static class User {

            /**
             * user_id stays a string even when it looks numeric.
             */
            @SerializedName("user_id")
            @Expose
            private String userId;

            @SerializedName("full_name")
            @Expose
            private String fullName;

            @SerializedName("rating")
            @Expose
            private String rating;

            @SerializedName("avatar_image")
            @Expose
            private String avatarImage;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getRating() {
                return rating;
            }

            public void setRating(String rating) {
                this.rating = rating;
            }

            public String getAvatarImage() {
                return avatarImage;
            }

            public void setAvatarImage(String avatarImage) {
                this.avatarImage = avatarImage;
            }
        }

        /**
         * Courier block: addresses, coordinates, distance, cost, fee and both contacts, all as
         * strings. Only distance and status have setters, so the rest are read-only after parsing.
         */
        public static class Detailhistorycourier {

            @SerializedName("courier_from")
            @Expose
            private String courierFrom;

            @SerializedName("courier_to")
            @Expose
            private String courierTo;

            /**
             * Coordinates come as strings and must be parsed before any numeric use; they are null
             * when absent.
             */
            @SerializedName("courier_from_lat")
            @Expose
            private String courierFromLat;

            @SerializedName("courier_from_long")
            @Expose
            private String courierFromLong;

            @SerializedName("courier_to_lat")
            @Expose
            private String courierToLat;

            @SerializedName("courier_to_long")
            @Expose
            private String courierToLong;

            /**
             * Its key is a bare distance, the same key as in the other three blocks; only the
             * enclosing object tells them apart.
             */
            @SerializedName("distance")
            @Expose
            private String distance;

            /**
             * Cost and fee are separate strings under courier_cost and courier_fee, and each needs
             * parsing before any arithmetic.
             */
            @SerializedName("courier_cost")
            @Expose
            private String courierCost;

            @SerializedName("courier_status")
            @Expose
            private String courierStatus;

            @SerializedName("courier_item")
            @Expose
            private String courierItem;

            /**
             * The from-side and to-side contacts are plain strings, null when their key is absent.
             */
            @SerializedName("contact_name_from")
            @Expose
            private String contactNameFrom;

            @SerializedName("contact_phone_from")
            @Expose
            private String contactPhoneFrom;

            @SerializedName("contact_name_to")
            @Expose
            private String contactNameTo;

            @SerializedName("contact_phone_to")
            @Expose
            private String contactPhoneTo;

            @SerializedName("courier_fee")
            @Expose
            private String courierFee;

            public String getCourierFrom() {
                return courierFrom;
            }

            public String getCourierTo() {
                return courierTo;
            }

            public String getCourierFromLat() {
                return courierFromLat;
            }

            public String getCourierFromLong() {
                return courierFromLong;
            }

            public String getCourierToLat() {
                return courierToLat;
            }

            public String getCourierToLong() {
                return courierToLong;
            }

            public String getDistance() {
                return distance;
            }

            /**
             * Replaces the stored distance text; nothing here ties it to the coordinates.
             */
            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getCourierCost() {
                return courierCost;
            }

            public String getCourierStatus() {
                return courierStatus;
            }

            /**
             * Status can be overwritten after parsing, and to this class it is just free text.
             */
            public void setCourierStatus(String courierStatus) {
                this.courierStatus = courierStatus;
            }

            public String getCourierItem() {
                return courierItem;
            }

            public String getContactNameFrom() {
                return contactNameFrom;
            }

            public String getContactPhoneFrom() {
                return contactPhoneFrom;
            }

            public String getContactNameTo() {
                return contactNameTo;
            }

            public String getContactPhoneTo() {
                return contactPhoneTo;
            }

            public String getCourierFee() {
                return courierFee;
            }
        }

        /**
         * Transport block: the same layout as the courier block without contacts, item and fee,
         * plus a transport_note. Only distance and status can be set.
         */
        public static class Detailhistorytransport {

            @SerializedName("transport_from")
            @Expose
            private String transportFrom;

            @SerializedName("transport_to")
            @Expose
            private String transportTo;

            @SerializedName("transport_from_lat")
            @Expose
            private String transportFromLat;

            @SerializedName("transport_from_long")
            @Expose
            private String transportFromLong;

            /**
             * The same string coordinates as in the courier block, under transport_ keys.
             */
            @SerializedName("transport_to_lat")
            @Expose
            private String transportToLat;

            @SerializedName("transport_to_long")
            @Expose
            private String transportToLong;

            @SerializedName("distance")
            @Expose
            private String distance;

            /**
             * transport_cost is a string, and this block has no fee or payment total.
             */
            @SerializedName("transport_cost")
            @Expose
            private String transportCost;

            @SerializedName("transport_status")
            @Expose
            private String transportStatus;

            /**
             * Free-text note, null when the key is absent.
             */
            @SerializedName("transport_note")
            @Expose
            private String transportNote;

            public String getTransportFrom() {
                return transportFrom;
            }

            public String getTransportTo() {
                return transportTo;
            }

            public String getTransportFromLat() {
                return transportFromLat;
            }

            public String getTransportFromLong() {
                return transportFromLong;
            }

            public String getTransportToLat() {
                return transportToLat;
            }

            public String getTransportToLong() {
                return transportToLong;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getTransportCost() {
                return transportCost;
            }

            public String getTransportStatus() {
                return transportStatus;
            }

            public void setTransportStatus(String transportStatus) {
                this.transportStatus = transportStatus;
            }

            public String getTransportNote() {
                return transportNote;
            }
        }

        /**
         * Shopping block: route, distance and cost as strings, a payment total and service charge
         * as primitive longs, and a change counter as an int.
         */
        public static class Detailhistoryshopping {

            @SerializedName("shopping_from")
            @Expose
            private String shoppingFrom;

            @SerializedName("shopping_to")
            @Expose
            private String shoppingTo;

            @SerializedName("shopping_from_lat")
            @Expose
            private String shoppingFromLat;

            @SerializedName("shopping_from_long")
            @Expose
            private String shoppingFromLong;

            @SerializedName("shopping_to_lat")
            @Expose
            private String shoppingToLat;

            @SerializedName("shopping_to_long")
            @Expose
            private String shoppingToLong;

            @SerializedName("distance")
            @Expose
            private String distance;

            /**
             * shopping_cost stays a string while the payment total and service charge below are
             * longs, so combining them needs a parse first.
             */
            @SerializedName("shopping_cost")
            @Expose
            private String shoppingCost;

            @SerializedName("shopping_status")
            @Expose
            private String shoppingStatus;

            /**
             * Primitive long, so a missing key leaves 0, which cannot be told apart from a real
             * zero.
             */
            @SerializedName("shopping_payment_cost")
            @Expose
            private long shoppingPaymentCost;

            @SerializedName("service_charge")
            @Expose
            private long serviceCharge;

            /**
             * An int read from payment_changed_count with only a getter; it is 0 when absent.
             */
            @SerializedName("payment_changed_count")
            @Expose
            private int paymentChangedCount;

            public String getShoppingFrom() {
                return shoppingFrom;
            }

            public String getShoppingTo() {
                return shoppingTo;
            }

            public String getShoppingFromLat() {
                return shoppingFromLat;
            }

            public String getShoppingFromLong() {
                return shoppingFromLong;
            }

            public String getShoppingToLat() {
                return shoppingToLat;
            }

            public String getShoppingToLong() {
                return shoppingToLong;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getShoppingCost() {
                return shoppingCost;
            }

            public String getShoppingStatus() {
                return shoppingStatus;
            }

            public void setShoppingStatus(String shoppingStatus) {
                this.shoppingStatus = shoppingStatus;
            }

            public long getShoppingPaymentCost() {
                return shoppingPaymentCost;
            }

            /**
             * The setters for the payment total and service charge let a caller overwrite the
             * parsed amounts, while the string shoppingCost has no setter.
             */
            public void setShoppingPaymentCost(long shoppingPaymentCost) {
                this.shoppingPaymentCost = shoppingPaymentCost;
            }

            public long getServiceCharge() {
                return serviceCharge;
            }

            public void setServiceCharge(long serviceCharge) {
                this.serviceCharge = serviceCharge;
            }

            public int getPaymentChangedCount() {
                return paymentChangedCount;
            }
        }

        /**
         * Food block: the same shape as the shopping block, with a fooding_note added. Both blocks
         * use the keys service_charge and payment_changed_count, each read under its own enclosing
         * object.
         */
        public static class Detailhistoryfooding {

            @SerializedName("fooding_from")
            @Expose
            private String foodingFrom;

            @SerializedName("fooding_to")
            @Expose
            private String foodingTo;

            @SerializedName("fooding_from_lat")
            @Expose
            private String foodingFromLat;

            @SerializedName("fooding_from_long")
            @Expose
            private String foodingFromLong;

            @SerializedName("fooding_to_lat")
            @Expose
            private String foodingToLat;

            @SerializedName("fooding_to_long")
            @Expose
            private String foodingToLong;

            @SerializedName("distance")
            @Expose
            private String distance;

            /**
             * fooding_cost is a string while fooding_payment_cost is a long, so the two need
             * different handling before they are compared.
             */
            @SerializedName("fooding_cost")
            @Expose
            private String foodingCost;

            /**
             * Status stays a string here, so any comparison against it is a text comparison.
             */
            @SerializedName("fooding_status")
            @Expose
            private String foodingStatus;

            @SerializedName("fooding_note")
            @Expose
            private String foodingNote;

            /**
             * As in the shopping block, a missing fooding_payment_cost or service_charge leaves 0.
             */
            @SerializedName("fooding_payment_cost")
            @Expose
            private long foodingPaymentCost;

            @SerializedName("service_charge")
            @Expose
            private long serviceCharge;

            @SerializedName("payment_changed_count")
            @Expose
            private int paymentChangedCount;

            public String getFoodingFrom() {
                return foodingFrom;
            }

            public String getFoodingTo() {
                return foodingTo;
            }

            public String getFoodingFromLat() {
                return foodingFromLat;
            }

            public String getFoodingFromLong() {
                return foodingFromLong;
            }

            public String getFoodingToLat() {
                return foodingToLat;
            }

            public String getFoodingToLong() {
                return foodingToLong;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getFoodingCost() {
                return foodingCost;
            }

            public String getFoodingStatus() {
                return foodingStatus;
            }

            public void setFoodingStatus(String foodingStatus) {
                this.foodingStatus = foodingStatus;
            }

            public String getFoodingNote() {
                return foodingNote;
            }

            public long getFoodingPaymentCost() {
                return foodingPaymentCost;
            }

            /**
             * As in the shopping block, only distance, status, payment cost and service charge
             * have setters.
             */
            public void setFoodingPaymentCost(long foodingPaymentCost) {
                this.foodingPaymentCost = foodingPaymentCost;
            }

            public long getServiceCharge() {
                return serviceCharge;
            }

            public void setServiceCharge(long serviceCharge) {
                this.serviceCharge = serviceCharge;
            }

            /**
             * A read-only count from payment_changed_count; it is 0 when the key is absent.
             */
            public int getPaymentChangedCount() {
                return paymentChangedCount;
            }
        }
    }
}
