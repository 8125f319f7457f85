/*
 * Shows the driver's customer feedback. onCreate sends the stored driver token to
 * DriverFeedBackPresenter and shows loading. onLoadFeedBackSuccess then shows either the list or
 * the no-feedback placeholder, and onConnectionFail shows the shared failure dialog.
 */
package vn.fenvivan.gxodriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import vn.fenvivan.general.pojo.DriverFeedBackItem;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.adapter.DriverFeedBackAdapter;
import vn.fenvivan.gxodriver.base.BaseLocationActivity;
import vn.fenvivan.gxodriver.dialog.ConnectionFailDialog;
import vn.fenvivan.gxodriver.mvp.model.DriverFeedBackModel;
import vn.fenvivan.gxodriver.mvp.presenter.DriverFeedBackPresenter;
import vn.fenvivan.gxodriver.mvp.view.DriverFeedBackView;

public class FeedBackCustomerActivity extends BaseLocationActivity implements DriverFeedBackView {
    private Context mContext;
    private ListView listFeedBackCustomer;
    private LinearLayout lnlNoFeedback;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_feed_back_customer);
        super.initView();
        listFeedBackCustomer = (ListView)findViewById(R.id.listFeedBackCustomer);
        lnlNoFeedback = (LinearLayout)findViewById(R.id.lnlNoFeedback);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate, so it is already set for anything that runs
        // during the base call.
        mContext = this;
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.activity_feedback_title));
        }
        //------Load danh sach feedback----------
        DriverFeedBackPresenter driverFeedBackPresenter = new DriverFeedBackPresenter(mContext);
        DriverFeedBackModel feedBackModel = new DriverFeedBackModel();
        // Uses an empty token when none is stored, and the request is still made.
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("driver_token", "");
        driverFeedBackPresenter.loadDriverFeedBack(token,feedBackModel);
        showLoading();
    }

    @Override
    public void onLoadFeedBackSuccess(ArrayList<DriverFeedBackItem> feedBackItemList) {
        dismissLoading();
        // Only a null list shows the placeholder. An empty, non-null list shows an empty ListView.
        if (feedBackItemList != null) {
            listFeedBackCustomer.setVisibility(View.VISIBLE);
            lnlNoFeedback.setVisibility(View.GONE);
            DriverFeedBackAdapter driverFeedBackAdapter = new DriverFeedBackAdapter(mContext, feedBackItemList);
            listFeedBackCustomer.setAdapter(driverFeedBackAdapter);
        } else {
            listFeedBackCustomer.setVisibility(View.GONE);
            lnlNoFeedback.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConnectionFail() {
        dismissLoading();
        // Hides loading first so the failure dialog is not shown over it.
        ConnectionFailDialog.show(mContext);
    }
}
