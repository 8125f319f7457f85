/*
 * Gson reply to a new registration. When error is false, data carries the token that the later
 * registration calls use.
 */
package vn.fenvivan.gxodriver.pojo.gson.registeronline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterNewResponse {

    @SerializedName("error")
    @Expose
    private boolean error;

    /**
     * data is null whenever the reply has no data object, so callers should test it before calling
     * getToken.
     */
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

    public static class Data {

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
