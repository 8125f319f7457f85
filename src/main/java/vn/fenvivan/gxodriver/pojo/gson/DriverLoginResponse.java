/*
 * Gson model of the login reply: a top-level error_token boolean beside a nested driverlogin
 * object holding the result value, a token and an email, all text.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of the login: driverlogin.value is the result code, 1 for success.
 */
public class DriverLoginResponse {

    /**
     * Primitive, so a reply without error_token reads as false.
     */
    @SerializedName("error_token")
    @Expose
    private boolean errorToken;

    @SerializedName("driverlogin")
    @Expose
    private Driverlogin driverlogin;

    public boolean getErrorToken() {
        return errorToken;
    }

    public void setErrorToken(boolean errorToken) {
        this.errorToken = errorToken;
    }

    public Driverlogin getDriverlogin() {
        return driverlogin;
    }

    /**
     * value is held as text, so a check for 1 must use the string form "1".
     */
    public static class Driverlogin {

        @SerializedName("value")
        @Expose
        private String value;

        /**
         * Null when the reply carries no token key.
         */
        @SerializedName("token")
        @Expose
        private String token;

        @SerializedName("email")
        @Expose
        private String email;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
