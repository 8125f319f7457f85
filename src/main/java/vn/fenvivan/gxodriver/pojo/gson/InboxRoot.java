/*
 * Gson model of a driver's current booking: the root wraps one Inboxdriver, which carries the
 * booking's type, note id, payment method and user, plus one detail object per service kind
 * (courier, transport, fooding, shopping) and item lists for food and shopping. Each detail type
 * repeats the same shape of from/to places and coordinates, date, distance, cost and promo cost,
 * statuses and coupon, while fooding and shopping add numeric payment fields. Any nested object or
 * list whose key is absent stays null, so readers check before use.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.fenvivan.general.pojo.ShoppingItem;
import vn.fenvivan.general.pojo.gson.Food;

/**
 * The booking the driver is carrying out, as inboxdriver.php and loadRiderHistory answer it.
 */
public class InboxRoot {

    /**
     * Only read access at the root; the object is filled by Gson and stays null when the reply
     * lacks inboxdriver.
     */
    @SerializedName("inboxdriver")
    @Expose
    private Inboxdriver inboxdriver;

    public Inboxdriver getInboxdriver() {
        return inboxdriver;
    }

    /**
     * value is "true" when the driver has a booking.
     */
    public static class Inboxdriver {

        /**
         * Being a String, value is null when absent and must be compared as text.
         */
        @SerializedName("value")
        @Expose
        private String value;

        /**
         * Nothing in this class links type to a detail object, so callers choose which detail
         * getter to read.
         */
        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("note_id")
        @Expose
        private String noteId;

        /**
         * A primitive int: an absent payment_method reads as 0, so 0 cannot be told apart from a
         * missing key.
         */
        @SerializedName("payment_method")
        @Expose
        private int paymentMethod;

        /**
         * Filled from the nested user object; null when the reply has none.
         */
        @SerializedName("user")
        @Expose
        private User user;

        /**
         * The four detail fields share this pattern: each maps one JSON object, and any absent one
         * stays null, so a reply holding one kind leaves the others null.
         */
        @SerializedName("detailcourier")
        @Expose
        private Detailcourier detailcourier;

        @SerializedName("detailtransport")
        @Expose
        private Detailtransport detailtransport;

        @SerializedName("detailfooding")
        @Expose
        private Detailfooding detailfooding;

        @SerializedName("detailshopping")
        @Expose
        private Detailshopping detailshopping;

        /**
         * Lists of Food and ShoppingItem from the general package; Gson builds them as its own
         * list types, and they stay null rather than empty when absent.
         */
        @SerializedName("foodlist")
        @Expose
        private List<Food> foodlist;

        /**
         * items alone has a setter, so it can be swapped after parsing; foodlist can only be read.
         */
        @SerializedName("items")
        @Expose
        private List<ShoppingItem> items;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * setType changes only the text; it does not move data between detail objects.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * note_id has a setter, so it can be changed after parsing.
         */
        public String getNoteId() {
            return noteId;
        }

        public void setNoteId(String noteId) {
            this.noteId = noteId;
        }

        /**
         * No setter: the payment method is fixed by parsing.
         */
        public int getPaymentMethod() {
            return paymentMethod;
        }

        public User getUser() {
            return user;
        }

        public Detailcourier getDetailcourier() {
            return detailcourier;
        }

        public Detailtransport getDetailtransport() {
            return detailtransport;
        }

        public Detailfooding getDetailfooding() {
            return detailfooding;
        }

        public Detailshopping getDetailshopping() {
            return detailshopping;
        }

        public List<Food> getFoodlist() {
            return foodlist;
        }

        /**
         * Returns the list itself, so changes by a caller show in this object.
         */
        public List<ShoppingItem> getItems() {
            return items;
        }

        /**
         * Replaces the list reference; the old list is not copied or cleared.
         */
        public void setItems(List<ShoppingItem> items) {
            this.items = items;
        }
    }

    /**
     * The booking's user: id, name, email, phone and avatar, all text, each null when its key is
     * absent.
     */
    public static class User {

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("full_name")
        @Expose
        private String fullName;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("phone_number")
        @Expose
        private String phoneNumber;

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

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getAvatarImage() {
            return avatarImage;
        }

        public void setAvatarImage(String avatarImage) {
            this.avatarImage = avatarImage;
        }
    }

    /**
     * A courier booking: from/to addresses and coordinates, date, distance, cost and promo cost,
     * courier and driver statuses, coupon, note, and a contact name and phone for each end, plus
     * the item text.
     */
    public static class Detailcourier {

        @SerializedName("courier_id")
        @Expose
        private String courierId;

        /**
         * Coordinates are Strings, so a map needs them parsed, e.g. Double.parseDouble, which
         * throws on null or non-numeric text.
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

        /**
         * courier_to_lat and courier_to_long are the to pair, under the same text rules.
         */
        @SerializedName("courier_to_long")
        @Expose
        private String courierToLong;

        /**
         * The date stays as the reply's text; no parsing or time zone is applied here.
         */
        @SerializedName("courier_date")
        @Expose
        private String courierDate;

        /**
         * courier_from and courier_to hold the end points as text, separate from their
         * coordinates; nothing here checks that the two agree.
         */
        @SerializedName("courier_from")
        @Expose
        private String courierFrom;

        @SerializedName("courier_to")
        @Expose
        private String courierTo;

        /**
         * distance, the status fields and coupon_id have setters, so they can be changed after
         * parsing; the places, coordinates, costs and contacts are read-only.
         */
        @SerializedName("distance")
        @Expose
        private String distance;

        /**
         * Both costs are text; a total that uses them must parse each, and courier_cost_promo is
         * null when no promo key is sent.
         */
        @SerializedName("courier_cost")
        @Expose
        private String courierCost;

        @SerializedName("courier_cost_promo")
        @Expose
        private String courierCostPromo;

        /**
         * courier_status and driver_status are separate text fields; setting one leaves the other
         * as parsed.
         */
        @SerializedName("courier_status")
        @Expose
        private String courierStatus;

        @SerializedName("driver_status")
        @Expose
        private String driverStatus;

        /**
         * coupon_id is text with a setter; null when the booking carries no coupon key.
         */
        @SerializedName("coupon_id")
        @Expose
        private String couponId;

        @SerializedName("courier_note")
        @Expose
        private String courierNote;

        /**
         * Each end has its own contact name and phone, read-only.
         */
        @SerializedName("contact_name_from")
        @Expose
        private String contactNameFrom;

        @SerializedName("contact_name_to")
        @Expose
        private String contactNameTo;

        @SerializedName("contact_phone_from")
        @Expose
        private String contactPhoneFrom;

        @SerializedName("contact_phone_to")
        @Expose
        private String contactPhoneTo;

        /**
         * courier_item is a single String, not a list like foodlist or items.
         */
        @SerializedName("courier_item")
        @Expose
        private String courierItem;

        public String getCourierId() {
            return courierId;
        }

        public void setCourierId(String courierId) {
            this.courierId = courierId;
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

        public String getCourierDate() {
            return courierDate;
        }

        public String getCourierFrom() {
            return courierFrom;
        }

        public String getCourierTo() {
            return courierTo;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCourierCost() {
            return courierCost;
        }

        public String getCourierCostPromo() {
            return courierCostPromo;
        }

        public String getCourierStatus() {
            return courierStatus;
        }

        public void setCourierStatus(String courierStatus) {
            this.courierStatus = courierStatus;
        }

        public String getDriverStatus() {
            return driverStatus;
        }

        public void setDriverStatus(String driverStatus) {
            this.driverStatus = driverStatus;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCourierNote() {
            return courierNote;
        }

        public String getContactNameFrom() {
            return contactNameFrom;
        }

        public String getContactNameTo() {
            return contactNameTo;
        }

        public String getContactPhoneFrom() {
            return contactPhoneFrom;
        }

        public String getContactPhoneTo() {
            return contactPhoneTo;
        }

        public String getCourierItem() {
            return courierItem;
        }
    }

    /**
     * A transport booking: the courier shape without contacts or item, i.e. places, coordinates,
     * date, distance, costs, statuses, coupon and note.
     */
    public static class Detailtransport {

        @SerializedName("transport_id")
        @Expose
        private String transportId;

        /**
         * Like the courier coordinates, these four are text that callers parse before placing
         * points.
         */
        @SerializedName("transport_from_lat")
        @Expose
        private String transportFromLat;

        @SerializedName("transport_from_long")
        @Expose
        private String transportFromLong;

        @SerializedName("transport_to_lat")
        @Expose
        private String transportToLat;

        @SerializedName("transport_to_long")
        @Expose
        private String transportToLong;

        @SerializedName("transport_date")
        @Expose
        private String transportDate;

        /**
         * transport_from and transport_to are the end points as text, beside their coordinates.
         */
        @SerializedName("transport_from")
        @Expose
        private String transportFrom;

        @SerializedName("transport_to")
        @Expose
        private String transportTo;

        /**
         * distance, transport_status, driver_status and coupon_id can be overwritten; the other
         * fields only change by parsing a new reply.
         */
        @SerializedName("distance")
        @Expose
        private String distance;

        /**
         * transport_cost and transport_cost_promo are text and need parsing for arithmetic; either
         * may be null.
         */
        @SerializedName("transport_cost")
        @Expose
        private String transportCost;

        @SerializedName("transport_cost_promo")
        @Expose
        private String transportCostPromo;

        @SerializedName("transport_status")
        @Expose
        private String transportStatus;

        @SerializedName("driver_status")
        @Expose
        private String driverStatus;

        @SerializedName("coupon_id")
        @Expose
        private String couponId;

        /**
         * The note is read-only and null when absent.
         */
        @SerializedName("transport_note")
        @Expose
        private String transportNote;

        public String getTransportId() {
            return transportId;
        }

        public void setTransportId(String transportId) {
            this.transportId = transportId;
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

        public String getTransportDate() {
            return transportDate;
        }

        public String getTransportFrom() {
            return transportFrom;
        }

        public String getTransportTo() {
            return transportTo;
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

        public String getTransportCostPromo() {
            return transportCostPromo;
        }

        public String getTransportStatus() {
            return transportStatus;
        }

        public void setTransportStatus(String transportStatus) {
            this.transportStatus = transportStatus;
        }

        public String getDriverStatus() {
            return driverStatus;
        }

        public void setDriverStatus(String driverStatus) {
            this.driverStatus = driverStatus;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getTransportNote() {
            return transportNote;
        }
    }

    /**
     * A food booking: the shared shape plus restaurant_phone, two Long amounts and a count of
     * payment changes.
     */
    public static class Detailfooding {

        @SerializedName("fooding_id")
        @Expose
        private String foodingId;

        /**
         * Text coordinates again; the same parsing and null rules apply.
         */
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

        @SerializedName("fooding_date")
        @Expose
        private String foodingDate;

        /**
         * fooding_from and fooding_to are the two end places as text.
         */
        @SerializedName("fooding_from")
        @Expose
        private String foodingFrom;

        @SerializedName("fooding_to")
        @Expose
        private String foodingTo;

        @SerializedName("distance")
        @Expose
        private String distance;

        /**
         * fooding_cost and its promo are text while the payment and service amounts below are
         * Long, so mixing them needs a parse.
         */
        @SerializedName("fooding_cost")
        @Expose
        private String foodingCost;

        @SerializedName("fooding_cost_promo")
        @Expose
        private String foodingCostPromo;

        @SerializedName("fooding_status")
        @Expose
        private String foodingStatus;

        @SerializedName("driver_status")
        @Expose
        private String driverStatus;

        @SerializedName("coupon_id")
        @Expose
        private String couponId;

        @SerializedName("fooding_note")
        @Expose
        private String foodingNote;

        /**
         * restaurant_phone has no setter and exists only on this detail type.
         */
        @SerializedName("restaurant_phone")
        @Expose
        private String restaurantPhone;

        /**
         * Boxed Long: null when the key is absent, and unboxing that null into a long throws a
         * NullPointerException.
         */
        @SerializedName("fooding_payment_cost")
        @Expose
        private Long foodingPaymentCost;

        /**
         * service_charge is also a boxed Long with a setter, so it too can be null or replaced
         * after parsing.
         */
        @SerializedName("service_charge")
        @Expose
        private Long serviceCharge;

        /**
         * A primitive int, so a missing payment_changed_count reads as 0; it has only a getter.
         */
        @SerializedName("payment_changed_count")
        @Expose
        private int paymentChangedCount;

        public String getFoodingId() {
            return foodingId;
        }

        public void setFoodingId(String foodingId) {
            this.foodingId = foodingId;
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

        public String getFoodingDate() {
            return foodingDate;
        }

        public String getFoodingFrom() {
            return foodingFrom;
        }

        public String getFoodingTo() {
            return foodingTo;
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

        public String getFoodingCostPromo() {
            return foodingCostPromo;
        }

        public String getFoodingStatus() {
            return foodingStatus;
        }

        /**
         * setFoodingStatus and setDriverStatus change the parsed statuses in place, letting the
         * app change them without a new reply.
         */
        public void setFoodingStatus(String foodingStatus) {
            this.foodingStatus = foodingStatus;
        }

        public String getDriverStatus() {
            return driverStatus;
        }

        public void setDriverStatus(String driverStatus) {
            this.driverStatus = driverStatus;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getFoodingNote() {
            return foodingNote;
        }

        public String getRestaurantPhone() {
            return restaurantPhone;
        }

        public Long getFoodingPaymentCost() {
            return foodingPaymentCost;
        }

        /**
         * Takes a boxed value, so passing null clears the amount.
         */
        public void setFoodingPaymentCost(Long foodingPaymentCost) {
            this.foodingPaymentCost = foodingPaymentCost;
        }

        public Long getServiceCharge() {
            return serviceCharge;
        }

        public void setServiceCharge(Long serviceCharge) {
            this.serviceCharge = serviceCharge;
        }

        public int getPaymentChangedCount() {
            return paymentChangedCount;
        }
    }

    /**
     * A shopping booking with the same fields as Detailfooding under shopping_ keys, except
     * restaurant_phone, which it lacks.
     */
    public static class Detailshopping {

        @SerializedName("shopping_id")
        @Expose
        private String shoppingId;

        /**
         * Coordinates as text, parsed by callers as for the other kinds.
         */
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

        @SerializedName("shopping_date")
        @Expose
        private String shoppingDate;

        /**
         * shopping_from and shopping_to name the ends as text.
         */
        @SerializedName("shopping_from")
        @Expose
        private String shoppingFrom;

        @SerializedName("shopping_to")
        @Expose
        private String shoppingTo;

        @SerializedName("distance")
        @Expose
        private String distance;

        /**
         * shopping_cost and shopping_cost_promo are text; the Long shopping_payment_cost and
         * service_charge below are numbers.
         */
        @SerializedName("shopping_cost")
        @Expose
        private String shoppingCost;

        @SerializedName("shopping_cost_promo")
        @Expose
        private String shoppingCostPromo;

        @SerializedName("shopping_status")
        @Expose
        private String shoppingStatus;

        /**
         * driver_status here is separate from shopping_status; each setter changes only its own
         * field.
         */
        @SerializedName("driver_status")
        @Expose
        private String driverStatus;

        @SerializedName("coupon_id")
        @Expose
        private String couponId;

        /**
         * The note has no setter and is null when absent.
         */
        @SerializedName("shopping_note")
        @Expose
        private String shoppingNote;

        /**
         * Boxed Long; a missing key leaves null, so check before unboxing.
         */
        @SerializedName("shopping_payment_cost")
        @Expose
        private Long shoppingPaymentCost;

        @SerializedName("service_charge")
        @Expose
        private Long serviceCharge;

        /**
         * int defaulting to 0 when the key is missing; no setter.
         */
        @SerializedName("payment_changed_count")
        @Expose
        private int paymentChangedCount;

        public String getShoppingId() {
            return shoppingId;
        }

        public void setShoppingId(String shoppingId) {
            this.shoppingId = shoppingId;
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

        public String getShoppingDate() {
            return shoppingDate;
        }

        public String getShoppingFrom() {
            return shoppingFrom;
        }

        public String getShoppingTo() {
            return shoppingTo;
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

        public String getShoppingCostPromo() {
            return shoppingCostPromo;
        }

        public String getShoppingStatus() {
            return shoppingStatus;
        }

        public void setShoppingStatus(String shoppingStatus) {
            this.shoppingStatus = shoppingStatus;
        }

        public String getDriverStatus() {
            return driverStatus;
        }

        public void setDriverStatus(String driverStatus) {
            this.driverStatus = driverStatus;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getShoppingNote() {
            return shoppingNote;
        }

        public Long getShoppingPaymentCost() {
            return shoppingPaymentCost;
        }

        /**
         * A null argument clears the amount back to absent.
         */
        public void setShoppingPaymentCost(Long shoppingPaymentCost) {
            this.shoppingPaymentCost = shoppingPaymentCost;
        }

        public Long getServiceCharge() {
            return serviceCharge;
        }

        /**
         * Same for service_charge; it is independent of the cost text fields.
         */
        public void setServiceCharge(Long serviceCharge) {
            this.serviceCharge = serviceCharge;
        }

        public int getPaymentChangedCount() {
            return paymentChangedCount;
        }
    }
}
