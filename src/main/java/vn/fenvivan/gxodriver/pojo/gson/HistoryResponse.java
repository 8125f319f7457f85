/*
 * Gson model whose "loadhistory" key holds a list of UserHistoryItem; the list starts empty when
 * the object is created with new, and the setter stores the given reference.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HistoryResponse {

    @SerializedName("loadhistory")
    @Expose
    private List<UserHistoryItem> loadhistory = new ArrayList<>();

    public List<UserHistoryItem> getLoadhistory() {
        return loadhistory;
    }

    public void setLoadhistory(List<UserHistoryItem> loadhistory) {
        this.loadhistory = loadhistory;
    }

}
