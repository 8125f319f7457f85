/*
 * Gson mapping for the notification response parsed by NotificationPresenter. The root holds a
 * loadnotify array plus error_token and msg. Each Loadnotify entry maps six notify_* keys to an
 * id, title, image URL, message, time and content. Every field is a reference type, so any key
 * missing from the JSON leaves its field null. NotificationPresenter treats a null loadnotify list
 * as a connection failure.
 */
package vn.fenvivan.general.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoNotificationRoot {
    @SerializedName("loadnotify")
    @Expose
    private List<Loadnotify> loadnotify = null;
    @SerializedName("error_token")
    @Expose
    private Boolean errorToken;
    @SerializedName("msg")
    @Expose
    private String msg;

    public List<Loadnotify> getLoadnotify() {
        return loadnotify;
    }

    public void setLoadnotify(List<Loadnotify> loadnotify) {
        this.loadnotify = loadnotify;
    }

    public Boolean getErrorToken() {
        return errorToken;
    }

    public void setErrorToken(Boolean errorToken) {
        this.errorToken = errorToken;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public class Loadnotify {

        @SerializedName("notify_id")
        @Expose
        private Long notifyId;
        @SerializedName("notify_title_name")
        @Expose
        private String notifyTitleName;
        @SerializedName("notify_url_image")
        @Expose
        private String notifyUrlImage;
        @SerializedName("notify_message")
        @Expose
        private String notifyMessage;
        /**
         * Kept as the raw JSON string; no date parsing happens in this class.
         */
        @SerializedName("notify_time")
        @Expose
        private String notifyTime;
        @SerializedName("notify_content")
        @Expose
        private String notifyContent;

        public Long getNotifyId() {
            return notifyId;
        }

        public void setNotifyId(Long notifyId) {
            this.notifyId = notifyId;
        }

        public String getNotifyTitleName() {
            return notifyTitleName;
        }

        public void setNotifyTitleName(String notifyTitleName) {
            this.notifyTitleName = notifyTitleName;
        }

        public String getNotifyUrlImage() {
            return notifyUrlImage;
        }

        public void setNotifyUrlImage(String notifyUrlImage) {
            this.notifyUrlImage = notifyUrlImage;
        }

        public String getNotifyMessage() {
            return notifyMessage;
        }

        public void setNotifyMessage(String notifyMessage) {
            this.notifyMessage = notifyMessage;
        }

        public String getNotifyTime() {
            return notifyTime;
        }

        public void setNotifyTime(String notifyTime) {
            this.notifyTime = notifyTime;
        }

        public String getNotifyContent() {
            return notifyContent;
        }

        public void setNotifyContent(String notifyContent) {
            this.notifyContent = notifyContent;
        }


    }
}
