/*
 * Settings screen. onCreate decides from the stored LoginInfo whether the user is logged in, and
 * shows the logout entry only in that case. onClick branches on that flag: feedback opens only
 * when logged in. Otherwise the screen sets result 49 and closes every tracked activity; logout
 * does the same with result 48. Both paths set Mine2Fragment.shouldReloadLogin to false first. The
 * protocol and help entries open web pages built from the base URL.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Fragment.Mine2Fragment;
import com.braratia.lite4.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用设置界面
 */
public class CommonSettingActivity extends AppCompatActivity {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.Quit)
    TextView quit;

    /**
     * This is set once in onCreate and is not refreshed while the screen stays open.
     */
    private boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);

        title.setText(getResources().getString(R.string.setting));
        PreferenceStore loginInfoStore = new PreferenceStore(this, "LoginInfo");
        String content = loginInfoStore.getContent();
        ToastUtil.log("MineFragment onResume content==", content);
        // Any non-blank stored content counts as logged in; its JSON is not parsed here.
        if (!AppUtil.isBlank(content)) {
            loggedIn = true;
            quit.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row's space in the layout while ignoring taps.
            quit.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.Back, R.id.PhoneRlayout, R.id.PrivateProtocol, R.id.Quit, R.id.HelpRlayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:    //返回
                finish();
                break;
            case R.id.PhoneRlayout:
                if (loggedIn) {   //已经登录
                    MobclickAgent.onEvent(this, "CustomFeedback");
                    startActivity(new Intent(this, CustomFeedbackActivity.class));
                } else {
                    Mine2Fragment.shouldReloadLogin = false;
                    // Result 49 marks this not-logged-in feedback tap, as opposed to 48 for
                    // logout, for whichever activity started this one for a result.
                    setResult(49, new Intent());
                    ClientApplication.finishAllActivities();
                }
                break;
            case R.id.Quit:    //退出登录
                Mine2Fragment.shouldReloadLogin = false;
                // This is the same exit as the not-logged-in feedback path, but with result 48.
                setResult(48, new Intent());
                ClientApplication.finishAllActivities();
                break;
            case R.id.PrivateProtocol:    //登录协议
                MobclickAgent.onEvent(this, "PrivateProtocol");
                Intent loginProtocolIntent = new Intent(this, LoanActivity.class);
                // Both pages load from AppUtil.getBaseUrl plus a fixed path, so they follow
                // whatever base URL the app is set to.
                loginProtocolIntent.putExtra("Url", AppUtil.getBaseUrl(this) + "/api/agreement");
                loginProtocolIntent.putExtra("Title", getResources().getString(R.string.login_protocol2));
                startActivity(loginProtocolIntent);
                break;
            case R.id.HelpRlayout:   //帮助
                MobclickAgent.onEvent(this, "Help");
                Intent helpIntent = new Intent(this, AddValueActivity.class);
                String helpUrl = AppUtil.getBaseUrl(this) + "/web/question";
                helpIntent.putExtra("Url", helpUrl);
                helpIntent.putExtra("isShow",true);
                startActivity(helpIntent);
                break;
        }
    }
}
