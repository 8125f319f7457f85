/*
 * Loads the driver's feedback list on a background AsyncTask and copies it into the caller's
 * DriverFeedBackModel. It then reports to the view, which is the Context cast to
 * DriverFeedBackView. A non-empty list is delivered from the model, an empty list is delivered as
 * null, and a null result becomes onConnectionFail.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vn.fenvivan.general.pojo.DriverFeedBackItem;
import vn.fenvivan.general.pojo.gson.DriverFeedBackRoot;
import vn.fenvivan.general.utils.HttpUtils;
import vn.fenvivan.gxodriver.mvp.model.DriverFeedBackModel;
import vn.fenvivan.gxodriver.mvp.view.DriverFeedBackView;

public class DriverFeedBackPresenter {
    private Context context;
    private DriverFeedBackView view;

    public DriverFeedBackPresenter(Context context) {
        this.context = context;
        this.view = (DriverFeedBackView) this.context;
    }

    /**
     * The model is written in doInBackground on a worker thread and read back in onPostExecute on
     * the main thread. The caller should not touch it while the task runs.
     */
    public void loadDriverFeedBack(String token, DriverFeedBackModel model) {
        new AsyncTask<Void, Void, List<DriverFeedBackRoot.Listfeedback>>() {
            @Override
            protected List<DriverFeedBackRoot.Listfeedback> doInBackground(Void... params) {
                // The driverid parameter is sent empty, so the server selects feedback by token
                // alone.
                String url = "https://www.backend.example/api/loadfeedback.php?token=" + token + "&driverid=";
                Log.d("sdb", "Request: loadfeedback");
                try {
                    String response = HttpUtils.requestHttpGET(url);
                    DriverFeedBackRoot root = new Gson().fromJson(response, DriverFeedBackRoot.class);
                    // A null root, for example from an empty response, is treated like a network
                    // failure.
                    if (root == null) {
                        return null;
                    }

                    List<DriverFeedBackRoot.Listfeedback> listFeedBack = root.getLoadfeedback().getListfeedback();
                    ArrayList<DriverFeedBackItem> driverFeedBackItems = new ArrayList<>();
                    // This compiles only because Listfeedback is assignable to DriverFeedBackItem.
                    // The copy gives the model its own ArrayList of those items.
                    driverFeedBackItems.addAll(listFeedBack);
                    model.setListFeedBack(driverFeedBackItems);
                    return listFeedBack;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<DriverFeedBackRoot.Listfeedback> list) {
                super.onPostExecute(list);
                if (list != null) {
                    // An empty list still counts as success but is passed to the view as null, so
                    // the view must handle null as "no feedback".
                    if (list.size() > 0) {
                        view.onLoadFeedBackSuccess(model.getListFeedBack());
                    } else {
                        view.onLoadFeedBackSuccess(null);
                    }
                } else {
                    view.onConnectionFail();
                }
            }
        }.execute();
    }
}
