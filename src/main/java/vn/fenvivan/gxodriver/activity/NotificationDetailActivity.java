/*
 * Displays one notification entirely from the values NotificationActivity passes as Intent extras,
 * with no network request. Opening it removes the notification's ID from the unseen store and
 * returns RESULT_OK when that removal succeeds, which tells the list screen to refresh its unseen
 * marks.
 */
package vn.fenvivan.gxodriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import vn.fenvivan.general.activeandroid.UnseenNotification;
import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.gxodriver.R;

public class NotificationDetailActivity extends BaseLoadingActivity {

	/* This view */
	private ImageView imgNotification;
	private TextView tvNotification;
	private TextView tvDateTime;
	private WebView webView;


	@Override
	protected void initView() {
		setContentView(R.layout.activity_notification_detail);
		super.initView();
		imgNotification = (ImageView) findViewById(R.id.imgNotification);
		tvNotification = (TextView) findViewById(R.id.tvNotification);
		tvDateTime = (TextView) findViewById(R.id.tvDateTime);
		webView = (WebView) findViewById(R.id.webView);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get Notification detail
		showLoading();
		getNotificationDetail();
	}

	private void getNotificationDetail() {
		Intent intent = getIntent();
		String imageUrl = intent.getStringExtra("NOTIFICATION_IMAGE_URL");
		String title = intent.getStringExtra("NOTIFICATION_TITLE");
		String description = intent.getStringExtra("NOTIFICATION_DESCRIPTION");
		String dateTime = intent.getStringExtra("NOTIFICATION_DATETIME");

		// Delete unread ID if opened
		long notificationId = intent.getLongExtra("NOTIFICATION_ID", 0);
		// A missing ID extra reads as 0 and is still passed to delete. RESULT_OK is set only on a
		// true return; otherwise the caller gets the default RESULT_CANCELED and leaves its list
		// alone.
		boolean success = UnseenNotification.delete(notificationId);
		if(success) setResult(RESULT_OK);

		// Set content
		Glide.with(context).load(imageUrl).into(imgNotification);
		toolbar.setTitle(title);
		// The description is HTML, so it is shown here as styled text and rendered again in the
		// WebView below.
		tvNotification.setText(Html.fromHtml(description));
		tvDateTime.setText(dateTime);

		// Load webview
		dismissLoading();
		// With a null base URL, relative links or image paths inside the HTML have no base to
		// resolve against.
		webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
	}




}
