package vn.fenvivan.general.base;

import android.app.ProgressDialog;

/**
 * Adds a blocking loading dialog. showLoading() may be called again while it shows, and
 * dismissLoading() does nothing when nothing shows.
 */
public class BaseLoadingActivity extends BaseToolbarActivity {

    private ProgressDialog loadingDialog;

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
