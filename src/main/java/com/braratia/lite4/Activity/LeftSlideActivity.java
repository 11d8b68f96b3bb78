/*
 * Base activity that prepares the window and keyboard handling and gives subclasses a shared
 * loading dialog. In onCreate it sets the enter animation, the window and status bar, registers
 * the activity with ClientApplication, and wraps the activity in a SwipeBackLayout inflated from
 * R.layout.base. Subclasses call hideIME and the show/dismiss dialog pair. Both finish and back
 * press play the exit animation after the superclass call. The destroyed flag becomes true in
 * onDestroy so work that finishes later can check it.
 */
package com.braratia.lite4.Activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.R;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.View.SwipeBackLayout;

/**
 * Activity基类，处理滑动返回、输入法隐藏以及加载对话框
 */
public class LeftSlideActivity extends FragmentActivity {
    public SwipeBackLayout swipeBackLayout;
    InputMethodManager inputMethodManager;
    // 标识当前页面是否已销毁
    protected boolean destroyed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //新的Activity页面进入动画
        overridePendingTransition(R.anim.activity_ani_enter, 0);

        // A ColorDrawable with color 0 is fully transparent, and the decor view's own background
        // is then cleared, so nothing is painted behind the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundDrawable(null);
        //状态栏白色背景 黑色字样
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ClientApplication.addActivity(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated with no parent; attachToActivity then receives this activity and
        // handles placing the layout.
        swipeBackLayout = (SwipeBackLayout) inflater.inflate(R.layout.base, null);
        swipeBackLayout.attachToActivity(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        destroyed = false;
        // super.onCreate runs last, so all the window and layout setup above is done before
        // FragmentActivity restores any saved state.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
        boolean hardKeyboardHidden = newConfig.hardKeyboardHidden
                == Configuration.HARDKEYBOARDHIDDEN_YES;
        // On any configuration change the soft keyboard is hidden from whichever view holds focus;
        // getCurrentFocus returns null when nothing is focused, and then nothing is done.
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏输入法
     *
     * @param view 输入法唤起时对应的输入框或者输入框的父控件
     */
    public void hideIME(View view) {
        // Acts only when the given view itself has focus and is attached to a window, which means
        // it has a non-null token. A parent container that does not hold focus is therefore
        // ignored. HIDE_NOT_ALWAYS keeps the keyboard open if it was shown explicitly.
        if (view.isFocused() && null != view.getWindowToken()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after the superclass call so the exit animation replaces the default one; 0 means no
        // enter animation for the page underneath.
        overridePendingTransition(0, R.anim.activity_ani_exist);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_ani_exist);

    }
//=========loadingDialog============================================================================

    private AlertDialog loadingDialog;

    public void showLoadingDialog() {
        // Created once on first use and then reused; the back key cancels it, but touches outside
        // it do not.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing guard makes repeated calls, such as one per page start, show a single
        // dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
