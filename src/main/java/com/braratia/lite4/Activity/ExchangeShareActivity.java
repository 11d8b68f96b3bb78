/*
 * Shows an exchanged amount and lets the user share an invitation through one of two messaging
 * apps. onCreate reads the stored login and the Money and ExchangeType extras. A tap on a share
 * row disables that row and posts an invitation-code request on a private EventBus, tagged 0 or 1.
 * onEvent(CommonResponse) receives the reply on the main thread, re-enables the row and passes the
 * returned title and link to shareCommonFacebook or shareByPackage, which open either the store
 * page or a text share to the installed app. onEvent(CommonError) re-enables the row and reports
 * the failure; the bus is registered in onCreate and unregistered in onDestroy.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.InviteShare;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeShareActivity extends FragmentActivity {
    @BindView(R.id.FacebookLLayout)
    LinearLayout facebookLLayout;
    @BindView(R.id.WhatsApp)
    LinearLayout whatsApp;
    @BindView(R.id.Money)
    TextView money;

    /**
     * Read once in onCreate from the LoginInfo preferences and may be null, in which case both
     * invite requests send an empty token.
     */
    private Login login;
    private PreferenceStore loginPrefs;
    private EventBus eventBus;
    /**
     * Amount text from the Money extra, shown after a prefix chosen by exchangeType.
     */
    private String moneyValue;
    private int exchangeType;//兑换类型 1:Rp 2:Rpc

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exchange_share);
        ClientApplication.addActivity(this);

        //透明状态栏
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.myTransparent), true);

        //沉浸式全屏，隐藏导航栏
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            // These flags lay the content out behind the status and navigation bars and hide the
            // navigation bar; with IMMERSIVE_STICKY a swipe shows the bars only briefly and leaves
            // the flags in place.
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        ButterKnife.bind(this);
        // A private bus registered only by this activity; every request below hands it to
        // AccessRequest, so the replies come back to the onEvent handlers here.
        eventBus = new EventBus();
        eventBus.register(this);
        loginPrefs = new PreferenceStore(this, "LoginInfo");
        login = new Gson().fromJson(loginPrefs.getContent(), Login.class);

        moneyValue = getIntent().getStringExtra("Money");
        // Defaults to 0 when the extra is missing; for any value other than 1 or 2 the amount
        // keeps whatever text the layout gives it.
        exchangeType = getIntent().getIntExtra("ExchangeType", 0);

        if (exchangeType == 1) {
            money.setText("Rp " + moneyValue);
        } else if (exchangeType == 2) {
            money.setText("Rpc "  + moneyValue);
        }
    }

    /**
     * The OK button only closes the screen and has no field binding of its own.
     */
    @OnClick({R.id.FacebookLLayout, R.id.WhatsApp, R.id.OK})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.FacebookLLayout:
                requestFacebookInvite();
                break;
            case R.id.WhatsApp:
                requestWhatsAppInvite();
                break;
            case R.id.OK:
                finish();
                break;
        }
    }

    /**
     * Disabling the row stops a second tap from sending another request until one of the onEvent
     * handlers re-enables it.
     */
    private void requestFacebookInvite() {
        facebookLLayout.setEnabled(false);
        String url = AppUtil.getBaseUrl(this) + "/api/generate/invitation_code";

        Map<String, String> params = new HashMap<>();

        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("channel", "facebook");

        // Request code 0 is what the onEvent handlers switch on to tell this reply from the
        // WhatsApp one; the token is sent in the form and also as a separate argument.
        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    private void requestWhatsAppInvite() {
        whatsApp.setEnabled(false);
        String url = AppUtil.getBaseUrl(this) + "/api/generate/invitation_code";

        Map<String, String> params = new HashMap<>();

        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("channel", "whatsapp");

        // Code 1 routes the reply to the WhatsApp branch of both onEvent handlers.
        AccessRequest.doPostForm(this, url, params, token, 1, eventBus);
    }


    /**
     * Runs on the main thread because it touches views. The body is read once into result so the
     * catch block can include it in the report; a parse failure or missing data, for example a
     * null getData(), ends in the catch, where it is logged and reported and no share starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event) {
        String result = "";
        try {
            result = event.getResponse().body().string();
            ToastUtil.log("InviteFriendsActivity result===", result);

            switch (event.getCode()) {
                case 0:  // Facebook
                    facebookLLayout.setEnabled(true);
                    CommonResultData<InviteShare> inviteShareCommonResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<InviteShare>>() {
                    }.getType());
                    // Both the main and lite package names are passed so either installed client
                    // can receive the share, with the store page as the fallback.
                    shareCommonFacebook("com.facebook.katana", "com.facebook.lite", "https://play.google.com/store/apps/details?id=com.facebook.katana", inviteShareCommonResultData.getData().getTitle(), inviteShareCommonResultData.getData().getLink());
                    break;

                case 1:  // WhatsApp
                    whatsApp.setEnabled(true);
                    inviteShareCommonResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<InviteShare>>() {
                    }.getType());
                    shareByPackage("com.whatsapp", "https://play.google.com/store/apps/details?id=com.whatsapp", inviteShareCommonResultData.getData().getTitle(), inviteShareCommonResultData.getData().getLink());

                    break;
            }
        } catch (Exception e) {
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("ExchangeShareActivity onEvent 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    /**
     * getLaunchIntentForPackage returns null for a package that is not installed, so with neither
     * package present the store URL is opened in a viewer. Otherwise the main package is preferred
     * over the lite one and a plain-text ACTION_SEND goes to it, with the text built by
     * AppUtil.getShareTip from the title and link.
     */
    @JavascriptInterface
    private void shareCommonFacebook(String facebookPackage, String liteFacebookPackage, String storePlayUrl, String title, String link) {
        PackageManager pm = getPackageManager();
        Intent facebookIntent = pm.getLaunchIntentForPackage(facebookPackage);
        Intent liteFacebookIntent = pm.getLaunchIntentForPackage(liteFacebookPackage);

        // 未安装Facebook时打开应用商店页面
        if (facebookIntent == null && liteFacebookIntent == null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(storePlayUrl);
            if (content_url != null) {
                intent.setData(content_url);
            }
            startActivity(intent);
        } else {
            String packageName = "";

            if (facebookIntent != null) {
                packageName = facebookPackage;
            } else {
                if (liteFacebookIntent != null) {
                    packageName = liteFacebookPackage;
                }
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // setPackage limits the share to that one app, so no chooser appears; packageName is
            // non-empty here because at least one launch intent was found.
            shareIntent.setPackage(packageName);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtil.getShareTip(this, title, link));
            startActivity(shareIntent);
        }
    }

    /**
     * Single-package form of the same choice: a null launch intent opens the store page, and
     * anything else sends a text share straight to packageName.
     */
    private void shareByPackage(String packageName, String storePlayUrl, String title, String link) {

        PackageManager pm = getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(storePlayUrl);
            if (content_url != null) {
                intent.setData(content_url);
            }
            startActivity(intent);
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.setPackage(packageName);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtil.getShareTip(this, title, link));
            startActivity(shareIntent);
        }
    }

    /**
     * ERROR回调 请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        // Codes 0 and 1 match the two invite requests, so only the row whose request failed is
        // re-enabled.
        if (event.getCode() == 0) {
            facebookLLayout.setEnabled(true);
        } else if (event.getCode() == 1) {
            whatsApp.setEnabled(true);
        }
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("InviteFriendsActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("ExchangeShareActivity onEvent CommonError 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the private bus has no subscriber, so replies that arrive late are not
        // delivered to the destroyed activity.
        eventBus.unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause, and both must use
        // the same page name.
        MobclickAgent.onPageStart("ExchangeShareActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExchangeShareActivity");
        MobclickAgent.onPause(this);
    }
}
