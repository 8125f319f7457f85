/*
 * Gson request body for uploading one document image, where type names the document and token ties
 * the upload to the registration.
 */
package vn.fenvivan.gxodriver.pojo.gson.registeronline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * front and back are base64 JPEGs; a null side is left out.
 */
public class UploadImageRequest {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("front")
    @Expose
    private String front;

    @SerializedName("back")
    @Expose
    private String back;

    /**
     * token is the registration token, such as the one returned in RegisterNewResponse data or
     * RegistrationStatusResponse data.
     */
    @SerializedName("token")
    @Expose
    private String token;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
