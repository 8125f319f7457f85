/*
 * Shows a welcome screen, opened by the verify screen when the registration status is "wait"; its
 * back view opens MainActivity and finishes this activity.
 */
package vn.fenvivan.gxodriver.activity.registeronline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.gxodriver.MainActivity;
import vn.fenvivan.gxodriver.R;

public class WelcomeNewRiderActivity extends BaseLoadingActivity implements View.OnClickListener {
    private View viewBack;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_welcome_new_rider);
        super.initView();
        viewBack = findViewById(R.id.viewBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.context = this;
        super.onCreate(savedInstanceState);
        // viewBack is assigned in initView, so it must be set by the time super.onCreate returns;
        // it is the only click target handled.
        viewBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewBack:
                startActivity(new Intent(context, MainActivity.class));
                finish();
                break;
        }
    }
}
