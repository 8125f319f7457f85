/*
 * Gson request body with token, clientType and tb strings, a setValues object of status fields and
 * a whereValues object of id fields. SetValues carries driver_id, driver_status and one status
 * string each for transport, courier, fooding and shopping; WhereValues carries the like-named id
 * for each of the same four. Both nested objects are created with the outer instance, so callers
 * fill them through the getters. Gson's default serialization drops null fields, so setting only
 * one service's status and id sends just that pair.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateBookingStatus {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("clientType")
    @Expose
    private String clientType;
    @SerializedName("tb")
    @Expose
    private String tb;
    @SerializedName("setValues")
    @Expose
    private SetValues setValues = new SetValues();
    @SerializedName("whereValues")
    @Expose
    private WhereValues whereValues = new WhereValues();

    /**
     * 
     * @return
     *     The token
     */
    public String getToken() {
        return token;
    }

    /**
     * 
     * @param token
     *     The token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 
     * @return
     *     The clientType
     */
    public String getClientType() {
        return clientType;
    }

    /**
     * 
     * @param clientType
     *     The clientType
     */
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    /**
     * 
     * @return
     *     The tb
     */
    public String getTb() {
        return tb;
    }

    /**
     * 
     * @param tb
     *     The tb
     */
    public void setTb(String tb) {
        this.tb = tb;
    }

    /**
     * 
     * @return
     *     The setValues
     */
    public SetValues getSetValues() {
        return setValues;
    }

    /**
     * 
     * @param setValues
     *     The setValues
     */
    public void setSetValues(SetValues setValues) {
        this.setValues = setValues;
    }

    /**
     * 
     * @return
     *     The whereValues
     */
    public WhereValues getWhereValues() {
        return whereValues;
    }

    /**
     * 
     * @param whereValues
     *     The whereValues
     */
    public void setWhereValues(WhereValues whereValues) {
        this.whereValues = whereValues;
    }


    /**
     * Each field is null until set and is left out of the JSON by default Gson settings. For
     * example, after only setDriverId("7") and setFoodingStatus("2"), this object serializes as
     * {"driver_id":"7","fooding_status":"2"}.
     */
    public class SetValues {

        @SerializedName("driver_id")
        @Expose
        private String driverId;
        /**
         * A plain string, not an enum, so any value passes into the JSON unchanged.
         */
        @SerializedName("driver_status")
        @Expose
        private String driverStatus;
        @SerializedName("transport_status")
        @Expose
        private String transportStatus;

        @SerializedName("courier_status")
        @Expose
        private String courierStatus;

        @SerializedName("fooding_status")
        @Expose
        private String foodingStatus;
        @SerializedName("shopping_status")
        @Expose
        private String shoppingStatus;


        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getDriverStatus() {
            return driverStatus;
        }

        public void setDriverStatus(String driverStatus) {
            this.driverStatus = driverStatus;
        }

        public String getTransportStatus() {
            return transportStatus;
        }

        public void setTransportStatus(String transportStatus) {
            this.transportStatus = transportStatus;
        }

        public String getCourierStatus() {
            return courierStatus;
        }

        public void setCourierStatus(String courierStatus) {
            this.courierStatus = courierStatus;
        }

        public String getFoodingStatus() {
            return foodingStatus;
        }

        public void setFoodingStatus(String foodingStatus) {
            this.foodingStatus = foodingStatus;
        }

        public String getShoppingStatus() {
            return shoppingStatus;
        }

        public void setShoppingStatus(String shoppingStatus) {
            this.shoppingStatus = shoppingStatus;
        }
    }


    /**
     * Four id strings, one per service, under the same null-omission rule; the key names pair each
     * id with the like-named status in SetValues, for example fooding_id with fooding_status.
     */
    public class WhereValues {
        @SerializedName("transport_id")
        @Expose
        private String transportId;

        @SerializedName("courier_id")
        @Expose
        private String courierId;

        @SerializedName("fooding_id")
        @Expose
        private String foodingId;

        @SerializedName("shopping_id")
        @Expose
        private String shoppingId;

        public String getTransportId() {
            return transportId;
        }

        public void setTransportId(String transportId) {
            this.transportId = transportId;
        }


        public String getCourierId() {
            return courierId;
        }

        public void setCourierId(String courierId) {
            this.courierId = courierId;
        }

        public String getFoodingId() {
            return foodingId;
        }

        public void setFoodingId(String foodingId) {
            this.foodingId = foodingId;
        }

        public String getShoppingId() {
            return shoppingId;
        }

        public void setShoppingId(String shoppingId) {
            this.shoppingId = shoppingId;
        }
    }
}
