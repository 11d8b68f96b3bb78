package com.braratia.lite4.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.Controller.NetworkUtils;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * 在WebView中打开传入的链接，并在请求头中携带设备与登录信息
 */
public class LoanActivity extends AppCompatActivity {

    /**
     * The three view fields are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.Loan)
    WebView loan;
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.TempBg)
    ImageView tempBg;

    private String url;
    private String titleName;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);

        ClientApplication.addActivity(this);
        //状态栏白底黑字
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 浅色状态栏，全屏沉浸并隐藏导航栏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Must follow setContentView, because binding looks up the ids in the inflated layout.
        ButterKnife.bind(this);

        url = getIntent().getStringExtra("Url");
        titleName = getIntent().getStringExtra("Title");
        title.setText(titleName);
        ToastUtil.log("", "LoanActivity url====" + url+",titleName="+titleName);

        webSettings = loan.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持打开新窗口
        webSettings.setAllowFileAccess(true);//允许读取文件
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);//使用localStorage则必须打开
        webSettings.setAppCacheEnabled(false);//关闭应用缓存
        // On KitKat and above, caching is turned off, and WebView remote debugging follows
        // DeviceInfo.isDebuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loan.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            WebView.setWebContentsDebuggingEnabled(DeviceInfo.isDebuggable(this));
        }
        //允许js调用原生方法
        loan.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        //请求头中携带的设备与用户信息
        Map<String, String> map = new HashMap<>();
        // All the puts come after all the lookups. An exception in any lookup, such as
        // getPackageInfo or the login JSON parse, therefore leaves the map empty, and the page
        // loads with no extra headers.
        try {
            String packageName = this.getPackageName();
            String uuid = AppUtil.getUuid(this);
            //获取当前手机的ip地址
            String sourceIp = new PreferenceStore(LoanActivity.this, "SourceIp").getContent();
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imei = "";
            // Without READ_PHONE_STATE the IMEI header is sent as an empty string.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            }
            String mobileModel = Build.MODEL;
            String mobileManufacturer = Build.MANUFACTURER;
            String deviceId = DeviceInfo.getDeviceId();
            //获取本地版本号
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            //获取登陆信息中的token
            String loginInfo = new PreferenceStore(this, "LoginInfo").getContent();
            String token = "";
            // With no stored login, the Token header is an empty string; otherwise it is read from
            // the stored Login JSON.
            if (!AppUtil.isBlank(loginInfo)) {
                token = new Gson().fromJson(loginInfo, Login.class).getToken();
            }
            String netOperatorName = NetworkUtils.getNetOperatorName(this);//运营商
            String netWorkState = NetworkUtils.getNetworkState(this);//网络状态
            map.put("NetOperatorName", netOperatorName);
            map.put("NetWorkState", netWorkState);
            map.put("PackageName", packageName);
            map.put("UUID", uuid);
            map.put("IP", sourceIp);
            map.put("Token", token);
            map.put("IMEI", imei);
            map.put("Version", versionName);
            map.put("MobileModel", mobileModel);
            map.put("MobileManufacturer", mobileManufacturer);
            map.put("DeviceId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The headers go only with this first load. Later loads through view.loadUrl(url) in
        // shouldOverrideUrlLoading pass no headers.
        loan.loadUrl(url, map);
        loan.setWebViewClient(new WebViewClient() {//设置WebViewClient
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Called for every page start, including in-WebView navigations; the dialog guard
                // prevents stacking.
                showLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    ToastUtil.log("LoanActivity url1111====", url);
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        // LoanActivity.this.url is the starting URL field, not the url parameter
                        // that shadows it. The bridge is present only while navigation stays on
                        // the starting host.
                        if (AppUtil.isOnHostOf(url, LoanActivity.this.url)) {
                            view.addJavascriptInterface(new JsInterface(LoanActivity.this), "AndroidWebView");
                        } else {
                            view.removeJavascriptInterface("AndroidWebView");
                        }
                        view.loadUrl(url);
                    } else if (url.startsWith("intent://")) {
                        ToastUtil.log("ArticalDetailActivity intent:// test", "");
                        try {
                            // The URI is parsed as an intent, then CATEGORY_BROWSABLE is added and
                            // the explicit component and selector are cleared, so resolution picks
                            // only browsable activities. A request code of -1 asks for no result.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivityIfNeeded(intent, -1);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // If no app handles the scheme, startActivity throws; the outer catch
                        // reports it, and finish is skipped so the page stays open.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                    }
                    tempBg.setVisibility(View.GONE);
                    // Every path returns true, the error path included, so the WebView never loads
                    // a URL by itself; http/https loads happen only through view.loadUrl above.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.log("LoanActivity shouldOverrideUrlLoading 异常:", e.toString());
                    ExceptionLogger.reportException("LoanActivity shouldOverrideUrlLoading 异常:" + e.toString(), LoanActivity.this);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url1) {
                super.onPageFinished(view, url1);
                // A finished load hides both the placeholder image and the loading dialog started
                // in onPageStarted.
                tempBg.setVisibility(View.GONE);
                dismissLoadingDialog();
            }
        });
    }

    //设置返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //设置返回键事件
        if (null == loan) {
            // loan is nulled in onDestroy, so key events arriving after that fall through as
            // unhandled.
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the WebView history; only at the first page does it close
            // the activity.
            if (loan.canGoBack()) {
                loan.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick(R.id.Back)
    public void onClick(View view) {
        if (view.getId() == R.id.Back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the null check in onKeyDown sees the destroyed state.
        loan = null;
        AppUtil.recycleDrawingCache(tempBg);
    }

    //页面跳转统计
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking pairs onPageStart here with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("LoanActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoanActivity");
        MobclickAgent.onPause(this);
    }

//=========loadingDialog============================================================================

    private AlertDialog loadingDialog;

    /**
     * The same dialog logic as in LeftSlideActivity. This class extends AppCompatActivity, not
     * that base, so it keeps its own copy: created once, then cancelable by back key only.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

}
