/*
 * Gson mapping of a two-field object with the camelCase keys sendToId and deviceId, both kept as
 * strings. Because the keys are pinned by @SerializedName, renaming a Java field leaves the JSON
 * unchanged.
 */
package vn.fenvivan.general.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyToMySelf {
    @SerializedName("sendToId")
    @Expose
    private String sendToId;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    public String getSendToId() {
        return sendToId;
    }

    public void setSendToId(String sendToId) {
        this.sendToId = sendToId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
