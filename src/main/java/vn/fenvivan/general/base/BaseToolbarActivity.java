package vn.fenvivan.general.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import asia.covisoft.general.R;

/**
 * Root of the app's screens. onCreate sets context and then calls initView(), where subclasses
 * set their layout before super.initView() binds the toolbar. The toolbar is not made the action
 * bar, so the titles the screens give it stay.
 */
public class BaseToolbarActivity extends AppCompatActivity {

    protected Context context;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Binds the toolbar of the current layout, if it has one, with a back arrow that goes back.
     */
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
}
