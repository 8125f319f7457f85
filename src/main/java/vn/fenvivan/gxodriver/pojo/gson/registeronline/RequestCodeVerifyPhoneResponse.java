package vn.fenvivan.gxodriver.pojo.gson.registeronline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * errorCode: 0 the code was sent, 1 the number is already active, 2 the number is wrong, 3 error.
 */
public class RequestCodeVerifyPhoneResponse {

    @SerializedName("errorCode")
    @Expose
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
