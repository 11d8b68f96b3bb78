/*
 * Hosts the sign-in (签到) WebView page. Its address is built from the stored ParamsConfig and login
 * token, and the page reloads each time the fragment is shown. onCreate registers on the default
 * EventBus, onActivityCreated binds the WebView and keeps it in webViewRef, and
 * onHiddenChanged(false) calls loadPage, which needs both. The WebViewClient shows the loading
 * dialog while a page loads and calls the page's JavaScript newPackage() when it finishes.
 * VideoRead events call other page functions. The "AndroidWebView" JavaScript interface stays
 * attached only on pages whose host matches the app's base URL.
 */
package com.braratia.lite4.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanex.mdt.interstitial.InterstitialAd;
import com.norlanex.mdt.video.VideoAd;
import com.google.gson.Gson;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.Base64Utils;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.ads.AdManager;
import com.braratia.lite4.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签到
 */
public class SignFragment extends Fragment {
    @BindView(R.id.sign_in)
    WebView wSignIn;

    private View rootView;
    /**
     * Stays empty until a stored login is found; it goes into both the query string and the Token
     * header.
     */
    private String token = "";
    private String urlQuery = "";
    private WebSettings webSettings;
    /**
     * Every WebView access below goes through get() with no null check, so the WebView must still
     * be reachable.
     */
    WeakReference<WebView> webViewRef;
    private PreferenceStore prefs;
    private Login login;

    private EventBus eventBus;
    private Activity activity;

    private AlertDialog loadingDialog;
    private String pendingParam = "";

    private VideoAd videoAd = null;
    private InterstitialAd interstitialAd = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign, container, false);
        MobclickAgent.onEvent(getActivity(), "SignFragment");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        ButterKnife.bind(this, rootView);
        ToastUtil.log("SignFragment", " onActivityCreated");
        webViewRef = new WeakReference<>(wSignIn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default bus, so VideoRead events posted anywhere in the app reach showVideoReadPop.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ToastUtil.log("SignFragment", " onHiddenChanged hidden=" + hidden);
        // Reloads on every show; hiding does nothing.
        if (!hidden) {
            loadPage();
        }

        DeviceInfo.getDeviceId();
    }

    @Override
    public void onStop() {
        super.onStop();
        ToastUtil.log("SignFragment", " onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().destroyAd("2");
        AdManager.getInstance().destroyAd("3");
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        ToastUtil.log("SignFragment", " onDestroy");
    }

    private void loadPage() {
        // Login is re-read on each load, so a newer token is picked up.
        prefs = new PreferenceStore(activity, "LoginInfo");
        String loginJson = prefs.getContent();
        if (!AppUtil.isBlank(loginJson)) {
            login = new Gson().fromJson(loginJson, Login.class);
            token = login.getToken();
        }

        webViewRef.get().setVerticalScrollbarOverlay(true);
        webSettings = webViewRef.get().getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许使用js弹窗
        webSettings.setDomStorageEnabled(false);
        webSettings.setAppCacheEnabled(false);//取消缓存
        // No-cache mode applies only on KitKat and later, and remote WebView debugging is enabled
        // only for debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webViewRef.get().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//取消缓存
            if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        String versionName = "";
        try {
            // On lookup failure the version name stays empty in the query and headers.
            PackageInfo packageInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, token "t1" and version name "v" give "?token=t1&version=v".
        urlQuery = "?token=" + token +
                "&version=" + versionName;

        String url = "";
        PreferenceStore paramsPrefs = new PreferenceStore(activity, "ParamsConfig");
        Config config = new Gson().fromJson(paramsPrefs.getContent(), Config.class);
        // If config or getWm is missing, url stays empty and only the query string is loaded.
        if (config != null && !AppUtil.isBlank(config.getWm())) {
            String baseUrl = AppUtil.getBaseUrl(activity);
            String wmDecode = Base64Utils.decode(config.getWm(), activity);
            url = baseUrl + wmDecode;
        }
        url = url + urlQuery;
        ToastUtil.log("SignFragment url=", url);

        // Attached before the first load; later navigations add or remove it by host.
        webViewRef.get().addJavascriptInterface(new JsInterface(activity), "AndroidWebView");

        // These headers go only with this first load; links followed in shouldOverrideUrlLoading
        // load without them.
        Map<String, String> extraHeaders = new HashMap<>();
        String packageName = activity.getPackageName();
        String deviceId = DeviceInfo.getDeviceId();
        extraHeaders.put("PackageName", packageName);
        extraHeaders.put("Token", token);
        extraHeaders.put("Version", versionName);
        extraHeaders.put("DeviceId", deviceId);

        webViewRef.get().loadUrl(url, extraHeaders);
        webViewRef.get().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App-host pages keep the JavaScript bridge; other hosts lose it before loading.
                if (isAppPage(url)) {
                    view.addJavascriptInterface(new JsInterface(activity), "AndroidWebView");
                } else {
                    view.removeJavascriptInterface("AndroidWebView");
                }
                view.loadUrl(url);
                // Returning true after loadUrl keeps navigation inside this WebView.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                hideLoading();
                // Runs after every finished page load, so the page's newPackage() gets called each
                // time.
                notifyNewPackage();
            }
        });
    }

    /**
     * Hosts are compared case-insensitively; a null URL, or a base URL with no host, returns
     * false.
     */
    private boolean isAppPage(String url) {
        String baseHost = Uri.parse(AppUtil.getBaseUrl(activity)).getHost();
        String host = url == null ? null : Uri.parse(url).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Not shown while the activity is finishing, so no dialog is attached to a closing window.
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    public void hideLoading() {
        if (!activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Type "1" calls the page's doubleGold() and "2" calls taskSuccess(); other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVideoReadPop(GotoClass.VideoRead event) {
        if (webViewRef != null && event != null) {
            if ("1".equals(event.type)) {
                webViewRef.get().loadUrl("javascript:doubleGold()");
            } else if ("2".equals(event.type)) {
                webViewRef.get().loadUrl("javascript:taskSuccess()");
            }
        }
    }

    /**
     * 通知web端新的积分包任务列表
     */
    private void notifyNewPackage() {
        // Only the reference is null-checked; get() must still return the WebView.
        if (webViewRef != null) {
            webViewRef.get().loadUrl("javascript:newPackage()");
        }
    }

}
