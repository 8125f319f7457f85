/*
 * Gson model of one history entry that maps the server's snake_case keys onto fields. Every value,
 * date and distance included, arrives as a string for callers to parse or show.
 */
package vn.fenvivan.general.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trip of the driver's history; trading_id starts with the booking type (C, T, F or S).
 */
public class HistoryItem {

    @SerializedName("trading_id")
    @Expose
    private String tradingId;

    @SerializedName("trading_date")
    @Expose
    private String tradingDate;

    @SerializedName("trading_from")
    @Expose
    private String tradingFrom;

    @SerializedName("trading_to")
    @Expose
    private String tradingTo;

    @SerializedName("trading_distance")
    @Expose
    private String tradingDistance;

    @SerializedName("trading_status")
    @Expose
    private String tradingStatus;

    public String getTradingId() {
        return tradingId;
    }

    /**
     * Only the id and the status have setters, so those two are the only values callers can change
     * after parsing.
     */
    public void setTradingId(String tradingId) {
        this.tradingId = tradingId;
    }

    public String getTradingDate() {
        return tradingDate;
    }

    public String getTradingFrom() {
        return tradingFrom;
    }

    public String getTradingTo() {
        return tradingTo;
    }

    public String getTradingDistance() {
        return tradingDistance;
    }

    public String getTradingStatus() {
        return tradingStatus;
    }

    public void setTradingStatus(String tradingStatus) {
        this.tradingStatus = tradingStatus;
    }
}
