/*
 * Gson maps the reply's driverinfo object onto the nested Driverinfo; the wrapper has only a
 * getter, so its value comes from parsing alone.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of getdriverinfo.php.
 */
public class DriverDetailResponse {

    @SerializedName("driverinfo")
    @Expose
    private Driverinfo driverinfo;

    public Driverinfo getDriverinfo() {
        return driverinfo;
    }

    /**
     * Driver profile fields under their JSON keys. Every field but blocked is a String, so values
     * like rating, cost and today_income are kept as text and any arithmetic needs parsing first;
     * Gson also reads a JSON number into a String field.
     */
    public static class Driverinfo {

        /**
         * A primitive boolean: an absent or null blocked key leaves it false.
         */
        @SerializedName("blocked")
        @Expose
        private boolean blocked;

        /**
         * Any String field whose key is missing or null stays null, so readers should expect null
         * from these getters.
         */
        @SerializedName("status")
        @Expose
        private String status;

        @SerializedName("driver_id")
        @Expose
        private String driverId;

        @SerializedName("full_name")
        @Expose
        private String fullName;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("phone_number")
        @Expose
        private String phoneNumber;

        @SerializedName("rating")
        @Expose
        private String rating;

        @SerializedName("avatar_image")
        @Expose
        private String avatarImage;

        /**
         * cost is text; a caller comparing it to an amount must parse it, and parsing fails on
         * null or non-numeric text.
         */
        @SerializedName("cost")
        @Expose
        private String cost;

        /**
         * today_income has a getter but no setter, so it is only filled by parsing; blocked is the
         * same.
         */
        @SerializedName("today_income")
        @Expose
        private String todayIncome;

        @SerializedName("bike_type")
        @Expose
        private String bikeType;

        @SerializedName("bike_number")
        @Expose
        private String bikeNumber;

        /**
         * accept and cancel are Strings with setters, so the app can update them in place after
         * parsing.
         */
        @SerializedName("accept")
        @Expose
        private String accept;

        @SerializedName("cancel")
        @Expose
        private String cancel;

        public boolean isBlocked() {
            return blocked;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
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

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getTodayIncome() {
            return todayIncome;
        }

        public String getBikeType() {
            return bikeType;
        }

        public void setBikeType(String bikeType) {
            this.bikeType = bikeType;
        }

        public String getBikeNumber() {
            return bikeNumber;
        }

        public void setBikeNumber(String bikeNumber) {
            this.bikeNumber = bikeNumber;
        }

        public String getAccept() {
            return accept;
        }

        public void setAccept(String accept) {
            this.accept = accept;
        }

        public String getCancel() {
            return cancel;
        }

        public void setCancel(String cancel) {
            this.cancel = cancel;
        }
    }
}
