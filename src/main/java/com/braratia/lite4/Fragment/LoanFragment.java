/*
 * Hosts a WebView that loads the page named by the Slug argument. It sends app, device, network
 * and login details as extra HTTP request headers and exposes a JsInterface named AndroidWebView
 * to pages. onCreateView binds the view and reads Name and Slug; a caller then invokes setup,
 * which may replace them and runs the one-time initialization. firstLoad limits settings, headers,
 * link handling and back-key handling to one run per created view. onDestroy clears the cache,
 * history and form data.
 */
package com.braratia.lite4.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.Controller.NetworkUtils;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.braratia.lite4.util.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LoanFragment extends Fragment {
    private View rootView;
    private Context context;
    @BindView(R.id.MyWebView)
    WebView wMyWebView;
    private WebSettings webSettings;
    private String slug;
    private String name;
    private AlertDialog dialog;

    /**
     * Set back to true by every onCreateView and set to false after the first initWebView attempt,
     * even if that attempt threw.
     */
    private boolean firstLoad = true;
    /**
     * Created in onCreateView, so setup must not be called before the view exists.
     */
    WeakReference<WebView> webViewRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loan, container, false);
        ButterKnife.bind(this, rootView);
        webViewRef = new WeakReference<WebView>(wMyWebView);
        context = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("Name");
            slug = bundle.getString("Slug");
        }

        firstLoad = true;
        return rootView;
    }


    /**
     * A null bundle keeps the Name and Slug read from the arguments. The passed context replaces
     * the one taken from the activity.
     */
    public void setup(Bundle bundle, Context context){
        if (bundle != null) {
            name = bundle.getString("Name");
            slug = bundle.getString("Slug");
        }
        this.context = context;
        ToastUtil.log("LoanFragment getFirst tempFirstFlag====",firstLoad+",name="+name+",slug="+slug);
        initWebView();
    }



    private void initWebView() {

        if(firstLoad){
            try {
                // Cache and history are cleared first, so no earlier page content or back stack
                // carries into the new load.
                webViewRef.get().clearCache(true);
                webViewRef.get().clearHistory();

        webSettings = webViewRef.get().getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);  //开启数据库存储
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);
            webSettings.setAppCacheEnabled(false);

        // setWebContentsDebuggingEnabled exists only from KitKat onward. Debugging is enabled only
        // when DeviceInfo reports a debuggable build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webViewRef.get().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            WebView.setWebContentsDebuggingEnabled(DeviceInfo.isDebuggable(context));
        }

        // Attached before the first load so the initial page has the bridge; later navigations add
        // it or remove it per URL.
        webViewRef.get().addJavascriptInterface(new JsInterface(context), "AndroidWebView");
        ToastUtil.log("LoanFragment url slug==", slug);

        Map<String, String> params = new HashMap<>();
        String packageName = context.getPackageName();
        String uuid = AppUtil.getUuid(context);
        PreferenceStore ipStore = new PreferenceStore(context, "SourceIp");
        String ip = ipStore.getContent();
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // IMEI is read only when READ_PHONE_STATE is granted; otherwise the IMEI header carries
        // the initial empty value.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = telephonyManager.getDeviceId();
        }
        String model= Build.MODEL;
        String manufacturer=Build.MANUFACTURER;
        String deviceId= DeviceInfo.getDeviceId();

        PackageManager packageManager = context.getPackageManager();
        // getPackageInfo can throw a checked NameNotFoundException. The outer catch handles it,
        // and the page is then never loaded.
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        String versionName = packageInfo.versionName;
        PreferenceStore loginStore = new PreferenceStore(context, "LoginInfo");
        String token = "";
        String info = loginStore.getContent();
        // The token is parsed only when the stored login content is not blank; otherwise an empty
        // Token header is sent.
        if (!AppUtil.isBlank(info)) {
            Gson gson = new Gson();
            Login login = gson.fromJson(info, Login.class);
            token = login.getToken();
        }
        String NetOperatorName = NetworkUtils.getNetOperatorName(context);//运营商
        String NetWorkState = NetworkUtils.getNetworkState(context);//网络状态
        params.put("NetOperatorName", NetOperatorName);//运营商
        params.put("NetWorkState", NetWorkState);//网络状态

        params.put("PackageName", packageName);
        params.put("UUID", uuid);
        params.put("IP", ip);
        params.put("Token", token);
        params.put("IMEI", imei);
        params.put("Version", versionName);
        params.put("MobileModel",model);//手机类型
        params.put("MobileManufacturer",manufacturer);//品牌
        params.put("DeviceId",deviceId);//设备ID
        // The map is sent as extra headers on this first request only. Pages reached later through
        // shouldOverrideUrlLoading are loaded without them.
        webViewRef.get().loadUrl(slug, params);
                webViewRef.get().setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        ToastUtil.log("LoanFragment shouldOverrideUrlLoading url====", url);
                        // Schemes other than http and https are handed to an external app through
                        // ACTION_VIEW. If no app handles the link, it is only logged. Returning
                        // true keeps the WebView from loading it.
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {//拦截链接
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.log("LoanFragment no handler for url====", url);
                            }
                            return true;
                        }
                        // The JS bridge stays on the page only when isOnHostOf accepts the URL
                        // against the base URL and slug. Otherwise the bridge is removed before
                        // loading.
                        if (AppUtil.isOnHostOf(url, AppUtil.getBaseUrl(context), slug)) {
                            view.addJavascriptInterface(new JsInterface(context), "AndroidWebView");
                        } else {
                            view.removeJavascriptInterface("AndroidWebView");
                        }
                        // The URL is loaded in this same view; returning true stops the default
                        // handling from loading it a second time.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        ToastUtil.log("LoanFragment onPageFinished url====", url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }
                });
                webViewRef.get().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // On key down, Back moves back through web history while possible.
                        // Returning false otherwise lets the host handle Back.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && webViewRef.get().canGoBack()) {
                                webViewRef.get().goBack();
                                return true;
                            }
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.log("LoanFragment web 异常:", e.toString());
            }
            firstLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears cached pages, history and form data, then drops the reference so the WebView is
        // no longer held here.
        webViewRef.get().clearCache(true);
        webViewRef.get().clearHistory();
        webViewRef.get().clearFormData();
        webViewRef = null;
        dismissDialog();
    }

    /**
     * Does nothing unless a dialog exists and is showing, so it can be called in any state.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
