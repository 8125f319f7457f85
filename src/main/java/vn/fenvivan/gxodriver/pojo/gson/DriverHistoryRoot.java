/*
 * Gson model for a driver history response: the "loaddriverhistory" object holds two HistoryItem
 * lists, one under "success" and one under "cancel".
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import vn.fenvivan.general.pojo.HistoryItem;

public class DriverHistoryRoot {

    @SerializedName("loaddriverhistory")
    @Expose
    private Loaddriverhistory loaddriverhistory;

    public Loaddriverhistory getLoaddriverhistory() {
        return loaddriverhistory;
    }

    public void setLoaddriverhistory(Loaddriverhistory loaddriverhistory) {
        this.loaddriverhistory = loaddriverhistory;
    }


    /**
     * Non-static inner class, so each instance belongs to a DriverHistoryRoot; both lists start
     * empty when the object is created with new, and the setters store the given list reference
     * without copying it.
     */
    public class Loaddriverhistory {
        @SerializedName("success")
        @Expose
        private List<HistoryItem> success = new ArrayList<>();
        @SerializedName("cancel")
        @Expose
        private List<HistoryItem> cancel = new ArrayList<>();

        public List<HistoryItem> getSuccess() {
            return success;
        }

        public void setSuccess(List<HistoryItem> success) {
            this.success = success;
        }

        public List<HistoryItem> getCancel() {
            return cancel;
        }

        public void setCancel(List<HistoryItem> cancel) {
            this.cancel = cancel;
        }
    }


}
