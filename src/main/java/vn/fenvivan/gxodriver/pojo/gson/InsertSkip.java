/*
 * Gson request body with token, clientType and tb strings and a nested setValues object that
 * carries driver_id, cost, trading_id and trading_status. The nested object is created together
 * with the outer one, so callers fill it through getSetValues() without constructing it
 * themselves.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsertSkip {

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
     * Every instance is tied to an enclosing InsertSkip. Any field left unset stays null, and
     * Gson's default serialization leaves null fields out of the JSON. For example, setting only
     * driverId and tradingStatus sends just driver_id and trading_status.
     */
    public class SetValues {

        @SerializedName("driver_id")
        @Expose
        private String driverId;
        @SerializedName("cost")
        @Expose
        private Integer cost;
        /**
         * Here trading_id is a value being set, whereas UpdateTBHistoryTrading puts trading_id in
         * its whereValues.
         */
        @SerializedName("trading_id")
        @Expose
        private String tradingId;
        @SerializedName("trading_status")
        @Expose
        private String tradingStatus;

        /**
         * 
         * @return
         *     The driverId
         */
        public String getDriverId() {
            return driverId;
        }

        /**
         * 
         * @param driverId
         *     The driver_id
         */
        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getTradingStatus() {
            return tradingStatus;
        }

        public void setTradingStatus(String tradingStatus) {
            this.tradingStatus = tradingStatus;
        }

        public Integer getCost() {
            return cost;
        }

        public void setCost(Integer cost) {
            this.cost = cost;
        }

        public String getTradingId() {
            return tradingId;
        }

        public void setTradingId(String tradingId) {
            this.tradingId = tradingId;
        }
    }
}
