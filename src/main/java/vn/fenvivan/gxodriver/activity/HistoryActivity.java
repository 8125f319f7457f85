/*
 * Lists the driver's past bookings a page at a time and opens the matching screen when one is
 * tapped. onCreate reads the saved driver token, sets up the adapter and an endless-scroll
 * listener, then requests page 1. Each scroll to the end requests the next page until a short page
 * sets noMoreLoad. Every page goes through GetHistoryPresenter, whose callback hides the spinners
 * and then either appends the results or shows the connection-failure dialog.
 */
package vn.fenvivan.gxodriver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import java.util.List;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.general.utils.EndlessRecyclerViewScrollListener;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.adapter.RecyclerHistoryAdapter;
import vn.fenvivan.gxodriver.dialog.ConnectionFailDialog;
import vn.fenvivan.gxodriver.mvp.presenter.GetHistoryPresenter;
import vn.fenvivan.gxodriver.pojo.gson.UserHistoryItem;

public class HistoryActivity extends BaseLoadingActivity {

    private RecyclerView rvHistory;

    private RecyclerHistoryAdapter adapter;

    private Context context;

    private String driverToken;

    /**
     * Set once a page returns fewer than 10 items, after which scroll events stop requesting
     * pages; nothing in this class clears it again.
     */
    private boolean noMoreLoad;

    private ProgressBar pbLoadmore;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_history);
        super.initView();

        rvHistory = findViewById(R.id.rvHistory);
        pbLoadmore = findViewById(R.id.pbLoadmore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);

        toolbar.setTitle(getString(R.string.History));

        // Empty string when no token has been saved; read once here and reused for every page
        // request.
        driverToken = PreferenceManager.getDefaultSharedPreferences(context).getString("driver_token", "");
        // Must run before getHistory, because the page callback writes into adapter, which is
        // created here.
        initLoadmore();
        showLoading();
        getHistory(1);
    }

    private void initLoadmore() {
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        rvHistory.setHasFixedSize(true);
        rvHistory.setLayoutManager(mLinearLayoutManager);
        adapter = new RecyclerHistoryAdapter(context);
        rvHistory.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String status = ((UserHistoryItem) adapter.getItem(i)).getTradingStatus();
                // A booking still in process opens BookingActivity with no extras; every other
                // status opens the detail screen for that trading id.
                if (status.equals("inprocess")) {
                    Intent intent = new Intent(context, BookingActivity.class);
                    startActivity(intent);
                } else {
                    String id = ((UserHistoryItem) adapter.getItem(i)).getTradingId();
                    startDetails(id, status);
                }
            }
        });
        rvHistory.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's page counter is offset by one before it is sent as the page to
                // load.
                if (!noMoreLoad) {
                    pbLoadmore.setVisibility(View.VISIBLE);
                    adapter.setBottomProgress(true);
                    getHistory(page + 1);
                }
            }
        });
    }

    private void getHistory(int pageLoad) {
        GetHistoryPresenter.getHistory(context, driverToken, pageLoad, new GetHistoryPresenter.HistoryCallback() {
            @Override
            public void onHistoryCallBack(List<UserHistoryItem> history) {
                dismissLoading();
                pbLoadmore.setVisibility(View.GONE);
                adapter.setBottomProgress(false);
                // A null or empty page inserts nothing and leaves noMoreLoad unchanged. A page of
                // 7 items is inserted and marks the end; a page of 10 is inserted and keeps
                // loading on scroll.
                if (history != null && history.size() != 0) {
                    if (history.size() < 10) noMoreLoad = true;
                    adapter.insertItems(history);
                }

            }

            @Override
            public void onConnectionFail() {
                pbLoadmore.setVisibility(View.GONE);
                adapter.setBottomProgress(false);
                // Qualified with the outer class because an unqualified call here would resolve to
                // this callback's own onConnectionFail and call itself.
                HistoryActivity.this.onConnectionFail();
            }
        });
    }

    private void startDetails(String id, String status) {
        Intent intent = new Intent(context, BookingHistoryActivity.class);
        intent.putExtra("BOOKING_ID", id);
        // True only for the status "cancel"; any other status reaching here is passed as not
        // cancelled.
        intent.putExtra("EXTRA_IS_CANCELLED", status.equals("cancel"));
        startActivity(intent);

    }

    public void onConnectionFail() {
        // Clears the first-load indicator before showing the failure dialog; the page callback has
        // already hidden the bottom spinners.
        dismissLoading();
        ConnectionFailDialog.show(this);
    }
}
