/*
 * Shows one notification from the intent's extras, with its title in the toolbar and its
 * description rendered as HTML, and marks it as seen by deleting its UnseenNotification row.
 * RESULT_OK is set only when a row was actually removed, so the result tells the caller whether
 * the unseen set changed.
 */
package vn.fenvivan.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import asia.covisoft.general.R;

import vn.fenvivan.general.activeandroid.UnseenNotification;
import vn.fenvivan.general.base.BaseLoadingActivity;

public class NotificationDetailActivity extends BaseLoadingActivity {
    private ImageView imgNotification;
    private TextView tvNotification;
    private TextView tvDateTime;
    private WebView webView;

    @Override
    protected void initView() {
        // The toolbar is used right after super.initView and the views are looked up by id, so the
        // layout has to be set first.
        setContentView(R.layout.activity_notification_detail);
        super.initView();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_24dp);
        imgNotification = (ImageView) findViewById(R.id.imgNotification);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading();
        getNotificationDetail();
    }

    private void getNotificationDetail() {
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("NOTIFICATION_IMAGE_URL");
        String title = intent.getStringExtra("NOTIFICATION_TITLE");
        String description = intent.getStringExtra("NOTIFICATION_DESCRIPTION");
        String dateTime = intent.getStringExtra("NOTIFICATION_DATETIME");
        // A missing id defaults to 0; unless a row stores 0, nothing is deleted and no result is
        // set.
        long id = intent.getLongExtra("NOTIFICATION_ID", 0L);
        boolean updated = UnseenNotification.delete(id);
        if (updated) {
            setResult(Activity.RESULT_OK);
        }
        dismissLoading();

        toolbar.setTitle(title);
        // With a null base URL, the description string itself is loaded as the page, as HTML
        // decoded in UTF-8.
        webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
    }
}
