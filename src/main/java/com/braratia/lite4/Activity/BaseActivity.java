/*
 * Gives subclass screens one loading dialog per activity, created on first use and cancelable by
 * back but not by touching outside it. showLoading and hideLoading can be called any number of
 * times, because each first checks whether the dialog is showing.
 */
package com.braratia.lite4.Activity;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.braratia.lite4.R;
import com.braratia.lite4.View.LoadingDialog;

/**
 * Base of the screens that share one loading dialog.
 */
public class BaseActivity extends FragmentActivity {

    private AlertDialog loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            // Built only once, so later calls reuse the same dialog and its settings.
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
