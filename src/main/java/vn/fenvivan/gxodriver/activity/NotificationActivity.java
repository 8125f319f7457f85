/*
 * Shows the driver's notifications in a vertical list and opens a detail screen for a tapped item.
 * onCreate shows the loading indicator and asks NotificationPresenter to load notifications with
 * the stored driver token. The presenter answers through onLoadNotifications or onConnectionFail,
 * and both dismiss the indicator. UnseenNotification holds the unseen IDs that decide which rows
 * the adapter marks. onActivityResult re-reads that set after the detail screen reports that it
 * removed an ID.
 */
package vn.fenvivan.gxodriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import vn.fenvivan.general.activeandroid.UnseenNotification;
import vn.fenvivan.general.adapter.NotificationRecyclerAdapter;
import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.general.mvp.presenter.NotificationPresenter;
import vn.fenvivan.general.mvp.view.NotificationView;
import vn.fenvivan.general.pojo.gson.GoNotificationRoot;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.dialog.ConnectionFailDialog;

public class NotificationActivity extends BaseLoadingActivity implements NotificationView {

	/* This view */
	private RecyclerView rvNotifications;

	/* Adapter */
	private NotificationRecyclerAdapter adapter;


	@Override
	protected void initView() {
		// The layout is set before super.initView() and the lookups below, since findViewById only
		// finds views in a layout that has been inflated.
		setContentView(R.layout.activity_notification);
		super.initView();
		rvNotifications = (RecyclerView) findViewById(R.id.rvNotifications);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set TitleBar
		toolbar.setTitle(getString(R.string.Notification));

		// Load JSON
		showLoading();
		// An empty string is passed to the presenter when no token has been saved.
		String driverToken = PreferenceManager.getDefaultSharedPreferences(context).getString("driver_token", "");
		new NotificationPresenter(context, this).loadNotification(driverToken);
	}

	@Override
	public void onLoadNotifications(List<GoNotificationRoot.Loadnotify> listNotification) {
		dismissLoading();

		// Check unread notifications and save IDs of unread ones
		UnseenNotification.clear(listNotification);

		// Set Adapter
		adapter = new NotificationRecyclerAdapter(context, listNotification, UnseenNotification.getAllIds());
		// The adapter was given the ID set read after clear() ran with this list, so its first
		// marks already account for the fetched notifications.
		rvNotifications.setHasFixedSize(true);
		rvNotifications.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		rvNotifications.setItemAnimator(new DefaultItemAnimator());
		rvNotifications.setAdapter(adapter);

		// Set listener
		adapter.setOnItemClickListener(new NotificationRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, GoNotificationRoot.Loadnotify notification) {
				Intent intent = new Intent(context, NotificationDetailActivity.class);
				// These extra keys must match the ones NotificationDetailActivity reads, which
				// rebuilds the whole detail view from them without another request.
				intent.putExtra("NOTIFICATION_ID", notification.getNotifyId());
				intent.putExtra("NOTIFICATION_IMAGE_URL", notification.getNotifyUrlImage());
				intent.putExtra("NOTIFICATION_TITLE", notification.getNotifyTitleName());
				intent.putExtra("NOTIFICATION_DESCRIPTION", notification.getNotifyContent());
				intent.putExtra("NOTIFICATION_DATETIME", notification.getNotifyTime());
				// Request code 0 is never checked in onActivityResult; only the result code
				// matters there, and the detail screen sets RESULT_OK only when it deleted the
				// opened ID from the unseen store.
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Update new unseen notifications
		if(resultCode == RESULT_OK) {
			// Only the unseen ID set is replaced, so notifyDataSetChanged is needed to redraw the
			// unseen marks on rows already bound.
			adapter.setUnseenNotifications(UnseenNotification.getAllIds());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConnectionFail() {
		dismissLoading();
		ConnectionFailDialog.show(context);
	}





}
