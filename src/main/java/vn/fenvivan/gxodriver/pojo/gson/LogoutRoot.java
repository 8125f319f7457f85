package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of logout.php: logout is "true" on success.
 */
public class LogoutRoot {

    @SerializedName("logout")
    @Expose
    private String logout;

    public String getLogout() {
        return logout;
    }
}
