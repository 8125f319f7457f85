/*
 * Gson reply to an image upload. It returns a value for each side that was sent; a side absent
 * from the reply stays null.
 */
package vn.fenvivan.gxodriver.pojo.gson.registeronline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadImageResponse {

    /**
     * error reads as false when missing, so check error before using front or back.
     */
    @SerializedName("error")
    @Expose
    private boolean error;

    @SerializedName("front")
    @Expose
    private String front;

    @SerializedName("back")
    @Expose
    private String back;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }
}
