/*
 * Base screen that applies the language setting on create and resume, and dismisses the shared
 * alert dialog on stop.
 */
package vn.fenvivan.gxodriver.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.helper.LanguageHelper;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // Runs before super.onCreate, so the language is set before the activity's own setup.
        LanguageHelper.config(context);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        LanguageHelper.config(context);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
        // A static call, so it closes whatever dialog the class holds, not one tied to this
        // screen.
        GOAlertDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
