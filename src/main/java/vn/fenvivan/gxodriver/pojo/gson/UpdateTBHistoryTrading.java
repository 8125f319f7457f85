/*
 * Gson request body with token, clientType and tb strings, a setValues object holding driver_id
 * and trading_status, and a whereValues object holding trading_id. Both nested objects are created
 * with the outer instance, so they are non-null from construction unless a setter replaces them
 * with null.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateTBHistoryTrading {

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
     * Only one key, trading_id; if it is never set, default Gson serialization writes whereValues
     * as an empty object {}.
     */
    public class WhereValues {

        @SerializedName("trading_id")
        @Expose
        private String tradingId;

        public String getTradingId() {
            return tradingId;
        }

        public void setTradingId(String tradingId) {
            this.tradingId = tradingId;
        }

    }

    /**
     * Holds the driverId and tradingStatus that InsertSkip.SetValues also has, but it is a
     * separate inner class, so the two types cannot be swapped for each other.
     */
    public class SetValues {

        @SerializedName("driver_id")
        @Expose
        private String driverId;
        @SerializedName("trading_status")
        @Expose
        private String tradingStatus;

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getTradingStatus() {
            return tradingStatus;
        }

        public void setTradingStatus(String tradingStatus) {
            this.tradingStatus = tradingStatus;
        }
    }
}
