/*
 * Gson reply for fetching registration images. A missing error field reads as false.
 */
package vn.fenvivan.gxodriver.pojo.gson.registeronline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetImagesResponse {

    @SerializedName("error")
    @Expose
    private boolean error;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
