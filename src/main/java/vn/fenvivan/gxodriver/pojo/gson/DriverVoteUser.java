/*
 * Builds the JSON for a vote: top-level token, clientType and tb, plus a nested setValues object
 * with trading, driver and user ids, vote, comment and time, every value a String. Callers fill
 * the nested values through getSetValues() instead of building a SetValues.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of an insert; setValues is created eagerly so callers can fill it through the getter.
 */
public class DriverVoteUser {

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("clientType")
    @Expose
    private String clientType;

    @SerializedName("tb")
    @Expose
    private String tb;

    /**
     * Starts non-null so getSetValues().setVote(...) works at once; setSetValues(null) would drop
     * the key, since Gson skips null fields unless serializeNulls is on.
     */
    @SerializedName("setValues")
    @Expose
    private SetValues setValues = new SetValues();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getTb() {
        return tb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public SetValues getSetValues() {
        return setValues;
    }

    public void setSetValues(SetValues setValues) {
        this.setValues = setValues;
    }

    /**
     * Values of the row; each is serialized under the snake_case key in its annotation, e.g.
     * tradingId as trading_id.
     */
    public static class SetValues {

        @SerializedName("trading_id")
        @Expose
        private String tradingId;

        @SerializedName("driver_id")
        @Expose
        private String driverId;

        @SerializedName("user_id")
        @Expose
        private String userId;

        /**
         * vote is text, so a number must be turned into a string, e.g. "5", before it is set.
         */
        @SerializedName("vote")
        @Expose
        private String vote;

        @SerializedName("comment")
        @Expose
        private String comment;

        /**
         * time is a free-form String; nothing here fixes its format, so the caller's formatting is
         * what gets sent.
         */
        @SerializedName("time")
        @Expose
        private String time;

        public String getTradingId() {
            return tradingId;
        }

        public void setTradingId(String tradingId) {
            this.tradingId = tradingId;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getVote() {
            return vote;
        }

        public void setVote(String vote) {
            this.vote = vote;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
