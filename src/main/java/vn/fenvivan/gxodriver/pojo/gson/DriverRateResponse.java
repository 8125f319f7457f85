/*
 * Gson model for the driver rate response: a data object with accept, cancel and vote rates as
 * Double, plus an errorToken flag and a msg string.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverRateResponse {

    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Boxed Boolean, so it is null when the key is missing; unboxing it in an if test would then
     * throw NullPointerException, and comparing with Boolean.TRUE avoids that.
     */
    @SerializedName("error_token")
    @Expose
    private Boolean errorToken;
    @SerializedName("msg")
    @Expose
    private String msg;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Boolean getErrorToken() {
        return errorToken;
    }

    public void setErrorToken(Boolean errorToken) {
        this.errorToken = errorToken;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * Each rate is a boxed Double and may be null. The fields here run accept, cancel, vote, while
     * DriverDetailView.onDriverRateLoaded takes accept, vote, cancel, so the arguments must be
     * mapped by name and not by position.
     */
    public class Data {

        @SerializedName("accept")
        @Expose
        private Double accept;
        @SerializedName("cancel")
        @Expose
        private Double cancel;
        @SerializedName("vote")
        @Expose
        private Double vote;

        public Double getAccept() {
            return accept;
        }

        public void setAccept(Double accept) {
            this.accept = accept;
        }

        public Double getCancel() {
            return cancel;
        }

        public void setCancel(Double cancel) {
            this.cancel = cancel;
        }

        public Double getVote() {
            return vote;
        }

        public void setVote(Double vote) {
            this.vote = vote;
        }

    }
}
