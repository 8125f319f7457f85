/*
 * Vertical container of EditItem rows that checks every price is filled and that something
 * changed, then sends the changed rows as one JSON PUT request and reports the server's answer
 * through UpdateCallback. Every child must be an EditItem, since rows are read by casting
 * getChildAt.
 */
package vn.fenvivan.gxodriver.widget.edit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.gxodriver.pojo.gson.edit_request.EditRequest;
import vn.fenvivan.gxodriver.pojo.gson.edit_request.EditRequestItem;

public class EditList extends LinearLayout {

    public EditList(Context context) {
        super(context);
    }

    public EditList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fails at the first blank row, which also takes focus, or when getEditedItems finds nothing
     * to send.
     */
    public boolean validated() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getItem(i).isEmpty())
                return false;
        }

        if (getEditedItems().isEmpty()) return false;

        return true;
    }

    public void update(String token, boolean isFood, final UpdateCallback callback) {
        EditRequest request = new EditRequest();
        request.setToken(token);
        request.setItems(getEditedItems());

        String url = "https://www.api-host.example/api/food/edit_food_item";
        // isFood picks the food endpoint; otherwise the shopping-item endpoint is used.
        if (!isFood)
            url = "https://www.api-host.example/api/shopping/edit_shop_item";

        Log.d("sdb", "url: " + url);
        Gson gson = new Gson();
        String requestStr = gson.toJson(request);
        Log.d("sdb", "request: " + requestStr);

        HttpUtils2.executeHttpPUT(url, requestStr, new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {
            }

            @Override
            public void onResponse(String response, long statusCode) {
                Log.d("sdb", "response: " + response);

                try {
                    JSONObject mainObj = new JSONObject(response);
                    // Success needs a positive numeric data field, which is passed on as the id; a
                    // missing field gives 0 and, like unparsable JSON, ends in onFail.
                    long i = mainObj.optLong("data");
                    if (i > 0) {
                        callback.onSuccess(i);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFail();
            }

            @Override
            public void onConnectionFail(long statusCode) {
                callback.onFail();
            }
        });
    }

    /**
     * Collects each row's pending change but returns an empty list when no row has a positive
     * price, so rows priced 0 and 0 send nothing even if both were edited.
     */
    private List<EditRequestItem> getEditedItems() {
        List<EditRequestItem> editItems = new ArrayList<>();
        boolean allZero = true;
        for (int i = 0; i < getChildCount(); i++) {
            EditRequestItem item = getItem(i).getEditItem();
            if (item != null)
                editItems.add(item);
            if (getItem(i).getPrice() > 0) {
                allZero = false;
            }
        }

        if (allZero)
            return new ArrayList<>();

        return editItems;
    }

    public EditItem getItem(int i) {
        return (EditItem) getChildAt(i);
    }

    public interface UpdateCallback {
        void onSuccess(long id);

        void onFail();
    }
}
