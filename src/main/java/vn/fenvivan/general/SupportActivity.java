/*
 * Support screen with two actions: a feedback dialog that posts as a user, using the token from
 * the launching intent, and a dialer call to a support number taken from resources. As the
 * feedback dialog's callback, it shows BaseLoadingActivity's loading indicator while feedback is
 * being sent.
 */
package vn.fenvivan.general;

import android.os.Bundle;
import android.view.View;

import asia.covisoft.general.R;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.general.utils.PhoneHelper;

public class SupportActivity extends BaseLoadingActivity implements FeedbackDialog.ExecuteCallback {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_support);
        super.initView();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_24dp);
        toolbar.setTitle(R.string.Support);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true selects the user endpoint. The activity is set as the callback before show,
                // so the dialog can report the start and end of each request.
                FeedbackDialog.newInstance(true, getIntent().getStringExtra("TOKEN"))
                        .setCallback(SupportActivity.this).show(getFragmentManager(), FeedbackDialog.class.getSimpleName());
            }
        });
        findViewById(R.id.btnCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PhoneHelper(context).dial(getString(R.string.goxeom_phone));
            }
        });
        // The second notice in the layout is hidden on this screen.
        findViewById(R.id.tvNotice2).setVisibility(View.GONE);
    }

    /** Loading shows while feedback is sent, also from a feedback dialog recreated with the screen. */
    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public void onPostExecute() {
        // The dialog calls this both after a response and after a connection failure, so the
        // loading indicator is cleared however the request ends.
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.fragment_settings_callus));
    }
}
