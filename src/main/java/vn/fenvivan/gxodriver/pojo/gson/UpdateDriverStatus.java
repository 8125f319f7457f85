/*
 * Gson request body that sets a status on a record in the table named by tb. Callers fill token
 * and clientType at the top level, then write the new status into setValues and the matching token
 * into whereValues through the getters.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body; setValues and whereValues are created eagerly so callers can fill them through the
 * getters.
 */
public class UpdateDriverStatus {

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
     * getSetValues and getWhereValues return these same objects, so changes made through them are
     * serialized with the request.
     */
    @SerializedName("setValues")
    @Expose
    private SetValues setValues = new SetValues();

    @SerializedName("whereValues")
    @Expose
    private WhereValues whereValues = new WhereValues();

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

    /**
     * Passing null here makes getSetValues return null, and a later getSetValues().setStatus call
     * then throws a NullPointerException.
     */
    public void setSetValues(SetValues setValues) {
        this.setValues = setValues;
    }

    public WhereValues getWhereValues() {
        return whereValues;
    }

    public void setWhereValues(WhereValues whereValues) {
        this.whereValues = whereValues;
    }

    public static class SetValues {

        @SerializedName("status")
        @Expose
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * This token is a separate field from the top-level token, so each one must be set on its own;
     * setting one does not fill the other.
     */
    public static class WhereValues {

        @SerializedName("token")
        @Expose
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
