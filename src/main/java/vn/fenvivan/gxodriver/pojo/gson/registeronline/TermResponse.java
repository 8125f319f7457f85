/*
 * Gson reply that carries the registration terms as one string inside data. data and terms are
 * each null when absent.
 */
package vn.fenvivan.gxodriver.pojo.gson.registeronline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermResponse {

    @SerializedName("error")
    @Expose
    private boolean error;

    @SerializedName("data")
    @Expose
    private Data data;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * terms has a getter only, so it is filled solely by deserialization.
     */
    public static class Data {

        @SerializedName("terms")
        @Expose
        private String terms;

        public String getTerms() {
            return terms;
        }
    }
}
