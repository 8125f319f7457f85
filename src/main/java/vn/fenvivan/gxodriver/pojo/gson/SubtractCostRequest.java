/*
 * Gson request body that carries total, delivery cost and charge cost as primitive longs, together
 * with a token, trading_id and a type string.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubtractCostRequest {

    /**
     * Primitive long, so an unset amount is sent as 0 rather than omitted; the same holds for
     * deliverycost and chargecost.
     */
    @SerializedName("total")
    @Expose
    private long total;
    @SerializedName("deliverycost")
    @Expose
    private long deliverycost;
    @SerializedName("chargecost")
    @Expose
    private long chargecost;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("trading_id")
    @Expose
    private String tradingId;
    /**
     * Unlike the other request bodies here, this one has no clientType, no tb and no nested
     * objects; every value sits at the top level.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getDeliverycost() {
        return deliverycost;
    }

    public void setDeliverycost(long deliverycost) {
        this.deliverycost = deliverycost;
    }

    public long getChargecost() {
        return chargecost;
    }

    public void setChargecost(long chargecost) {
        this.chargecost = chargecost;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTradingId() {
        return tradingId;
    }

    public void setTradingId(String tradingId) {
        this.tradingId = tradingId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
