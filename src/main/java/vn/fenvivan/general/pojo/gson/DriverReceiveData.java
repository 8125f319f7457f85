/*
 * Holds a booking as the driver receives it. An outer wrapper starts with an empty Data whose
 * plain fields cover the customer, the route, the price and the status, and whose three nested
 * parts carry the courier, food and shopping details. Only reasonToCancel is annotated, so the
 * other fields go by their Java names under Gson's default naming. Because the wrapper and the
 * nested parts are built up front, code can fill a booking field by field through setters without
 * creating objects first.
 */
package vn.fenvivan.general.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.fenvivan.general.pojo.ShoppingItem;

/**
 * Its data field is non-null from construction; only setData(null) or an explicit JSON null for
 * the key makes getData() return null.
 */
public class DriverReceiveData {

    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A booking as the customer's side sends it to the driver. The courier, food and shopping parts
     * are never null, so callers can fill them in.
     */
    public static class Data {

        private String id;

        private String type;

        private String userId;

        private String noteId;

        private String userName;

        private String userPhone;

        private String userAvatar;

        /**
         * Read-only here: userRating has a getter but no setter.
         */
        private String userRating;

        /**
         * Coordinates are strings, null when their key is missing, and must be parsed before any
         * numeric use.
         */
        private String fromLat;

        private String fromLong;

        private String toLat;

        private String toLong;

        /**
         * date has a setter but no getter in this class, so it can be written and serialized but
         * is not read back here.
         */
        private String date;

        private String from;

        private String to;

        /**
         * Boxed Double, so it is null when the key is absent.
         */
        private Double distance;

        /**
         * Primitive int: it is 0 when the key is missing, which reads the same as a real 0.
         */
        private int cost;

        private String status;

        private String driverStatus;

        private String couponId;

        /**
         * Only a getter exists, so after construction it changes only through Gson, and it is 0
         * when absent.
         */
        private int paymentMethod;

        @SerializedName("reason_to_cancel")
        @Expose
        private String reasonToCancel;

        /**
         * The three parts have no setters, so callers change their contents rather than replacing
         * them.
         */
        private CourierData courierData = new CourierData();

        private FoodingData foodingData = new FoodingData();

        private ShoppingData shoppingData = new ShoppingData();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNoteId() {
            return noteId;
        }

        public void setNoteId(String noteId) {
            this.noteId = noteId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserRating() {
            return userRating;
        }

        public String getFromLat() {
            return fromLat;
        }

        public void setFromLat(String fromLat) {
            this.fromLat = fromLat;
        }

        public String getFromLong() {
            return fromLong;
        }

        public void setFromLong(String fromLong) {
            this.fromLong = fromLong;
        }

        public String getToLat() {
            return toLat;
        }

        public void setToLat(String toLat) {
            this.toLat = toLat;
        }

        public String getToLong() {
            return toLong;
        }

        public void setToLong(String toLong) {
            this.toLong = toLong;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public Double getDistance() {
            return distance;
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public int getPaymentMethod() {
            return paymentMethod;
        }

        /**
         * Returns the live object, so changes made through it show up in this Data.
         */
        public CourierData getCourierData() {
            return courierData;
        }

        public FoodingData getFoodingData() {
            return foodingData;
        }

        public ShoppingData getShoppingData() {
            return shoppingData;
        }

        /**
         * Holds the contact names and phones of both ends plus the item carried. The fee is a
         * primitive long with only a getter, so it is 0 unless JSON sets it.
         */
        public static class CourierData {

            private String fromName;

            private String fromPhone;

            private String toName;

            private String toPhone;

            private String itemToDeliver;

            private long fee;

            public String getFromName() {
                return fromName;
            }

            public void setFromName(String fromName) {
                this.fromName = fromName;
            }

            public String getFromPhone() {
                return fromPhone;
            }

            public void setFromPhone(String fromPhone) {
                this.fromPhone = fromPhone;
            }

            public String getToName() {
                return toName;
            }

            public void setToName(String toName) {
                this.toName = toName;
            }

            public String getToPhone() {
                return toPhone;
            }

            public void setToPhone(String toPhone) {
                this.toPhone = toPhone;
            }

            public String getItemToDeliver() {
                return itemToDeliver;
            }

            public void setItemToDeliver(String itemToDeliver) {
                this.itemToDeliver = itemToDeliver;
            }

            public long getFee() {
                return fee;
            }
        }

        /**
         * The costs are boxed Long and the foods list starts null, so a fresh Data has a
         * FoodingData with nothing set; check for null before unboxing or iterating.
         */
        public static class FoodingData {

            private Long foodingPaymentCost;

            private Long serviceCharge;

            private Long foodingCost;

            /**
             * Uses the same Food type as the history detail's foodlist.
             */
            private List<Food> foods;

            public Long getFoodingPaymentCost() {
                return foodingPaymentCost;
            }

            public void setFoodingPaymentCost(Long foodingPaymentCost) {
                this.foodingPaymentCost = foodingPaymentCost;
            }

            public Long getServiceCharge() {
                return serviceCharge;
            }

            public void setServiceCharge(Long serviceCharge) {
                this.serviceCharge = serviceCharge;
            }

            public Long getFoodingCost() {
                return foodingCost;
            }

            public List<Food> getFoods() {
                return foods;
            }

            public void setFoods(List<Food> foods) {
                this.foods = foods;
            }
        }

        /**
         * Mirrors FoodingData for shopping: its costs are boxed, and goodlist is null until
         * setGoodlist() or JSON fills it.
         */
        public static class ShoppingData {

            private Long shoppingPaymentCost;

            private Long serviceCharge;

            private Long shoppingCost;

            /**
             * Reuses ShoppingItem, the same type the history detail uses for its shopping list.
             */
            private List<ShoppingItem> goodlist;

            public Long getShoppingPaymentCost() {
                return shoppingPaymentCost;
            }

            public void setShoppingPaymentCost(Long shoppingPaymentCost) {
                this.shoppingPaymentCost = shoppingPaymentCost;
            }

            public Long getServiceCharge() {
                return serviceCharge;
            }

            public void setServiceCharge(Long serviceCharge) {
                this.serviceCharge = serviceCharge;
            }

            public Long getShoppingCost() {
                return shoppingCost;
            }

            public List<ShoppingItem> getGoodlist() {
                return goodlist;
            }

            public void setGoodlist(List<ShoppingItem> goodlist) {
                this.goodlist = goodlist;
            }
        }
    }
}
