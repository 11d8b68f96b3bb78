/*
 * Shows a full-screen confirmation after a submission; both of its buttons close it, and Umeng
 * page tracking runs while it is visible.
 */
package com.braratia.lite4.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 提交成功后跳转界面
 */
public class CommitSuccessActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature must come before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉窗口的标题框
        setContentView(R.layout.activity_commit_success);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flags hide the navigation bar, lay the content out behind the system bars, and
            // ask for dark status bar icons.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Binding comes last, once the layout exists. It sets no fields here, only the two click
        // handlers.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.Next, R.id.Finish})
    public void onClick(View view) {
        switch (view.getId()) {
            // Finish and Next fall through to the same finish() call.
            case R.id.Finish:
            case R.id.Next:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with onPageEnd in onPause so Umeng can time the page.
        MobclickAgent.onPageStart("CommitSuccessActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommitSuccessActivity");
        MobclickAgent.onPause(this);
    }
}
