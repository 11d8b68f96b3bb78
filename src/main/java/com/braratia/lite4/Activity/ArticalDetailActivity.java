/*
 * Shows one article in a WebView and requests a reading award once a page has stayed loaded for a
 * countdown. onCreate reads the saved login and the intent extras, builds the start URL from the
 * stored config, sets up the WebView and then calls initWebView. initWebView loads the page with
 * device headers and creates the first AwardCountDownTimer. Each finished page load starts that
 * timer, and its onFinish posts to the award endpoint through the activity's own EventBus; the
 * reply comes back in onEvent(CommonResponse), which opens a gold popup activity.
 * shouldOverrideUrlLoading handles every link tap and replaces the timer for each new URL, while a
 * separate share event saves an image to the gallery that deleteCachedImage later removes.
 */
package com.braratia.lite4.Activity;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.Base64Utils;
import com.braratia.lite4.Controller.BitmapUtils;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.Controller.NetworkUtils;
import com.braratia.lite4.Controller.Permissions;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.UriUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.MyIncome;
import com.braratia.lite4.R;
import com.braratia.lite4.View.BottomWebView;
import com.braratia.lite4.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticalDetailActivity extends LeftSlideActivity {
    @BindView(R.id.ArticalContent)
    BottomWebView articalContent;
    @BindView(R.id.TempBg)
    ImageView tempBg;

    /**
     * Taken from the "Popup" extra, defaulting to 0; only the value 2, together with a logged-in
     * reader, selects ArticleGold3Activity in the award handler.
     */
    private int popupType;
    private int popupTime;
    /**
     * Built once in initWebView and reused for every link on the app's own host; if building them
     * throws, the entries added before the exception stay in the map.
     */
    private Map<String, String> headers;
    private WebSettings webSettings;
    /**
     * URI string of the gallery image saved for the last share; deleteCachedImage parses it to
     * find the file to remove.
     */
    private String sharedImagePath;
    /**
     * Reading time in seconds as text, from the "Duration" extra or "10" when blank; it is turned
     * into milliseconds with Long.parseLong when a timer is built.
     */
    private String duration = "";
    /**
     * Sent with the award request; it starts as the "Aid" extra and is replaced by the aid query
     * value of each newly opened link.
     */
    private String articleId = "";
    private PreferenceStore prefs;
    /**
     * Raw login JSON read once at creation; whether it is blank decides the timer length and the
     * value of isLogin.
     */
    private String loginJson = "";
    private String title = "";
    private String startUrl;
    private String previousUrl = "";
    /**
     * The last URL that reset the timer; tapping a link equal to it keeps the timer already
     * running.
     */
    private String currentUrl = "";
    private Login login;
    private String imageUri = "";
    private EventBus eventBus;
    /**
     * Countdown for the pending award, and null after an award reply or after destroy; every
     * replacement cancels the old timer first, so only one can fire.
     */
    private AwardCountDownTimer awardTimer;
    /**
     * Award and inviter bonus from the last successful award reply; showReadVideoReward and
     * onActivityResult read gold, and gold is empty until a reply arrives.
     */
    private String gold = "", inviterBonus;
    /**
     * Set alongside each new timer: true means the full duration and the stored token are used,
     * false means a 2000 ms timer and an empty token.
     */
    private boolean isLogin = false;
    private boolean webViewBottom = false;

    /**
     * Checked before a gold popup opens after an award, and set back to true when request code 1
     * returns.
     */
    private boolean showPopup = true;

    /**
     * Sets up everything the WebView needs before initWebView loads it; ButterKnife.bind must run
     * before any use of articalContent or tempBg.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical_detail);
        gold = "";
        ClientApplication.addActivity(this);
        // Asks for the required permissions with request code 120 and does not wait for the
        // answer, so on a first run initWebView builds its headers before the user has replied.
        android.support.v4.app.ActivityCompat.requestPermissions(this, Permissions.REQUIRED_PERMISSIONS, 120);
        ButterKnife.bind(this);
        // The same "LoginInfo" store is written back in the award handler with the updated balance
        // and gold.
        prefs = new PreferenceStore(this, "LoginInfo");
        loginJson = prefs.getContent();
        if (!AppUtil.isBlank(loginJson)) {
            // login stays null when nothing is stored.
            login = new Gson().fromJson(loginJson, Login.class);
        }
        articleId = getIntent().getStringExtra("Aid");
        duration = getIntent().getStringExtra("Duration");
        imageUri = getIntent().getStringExtra("ImageUri");
        popupType = getIntent().getIntExtra("Popup", 0);
        popupTime = getIntent().getIntExtra("PopupTime", 0);
        webViewBottom = getIntent().getBooleanExtra("WebViewBottom", false);
        // A missing or blank duration becomes "10", so by default the logged-in timer lasts 10 ×
        // 1000 = 10 000 ms.
        if (AppUtil.isBlank(duration)) {
            duration = "10";
        }
        title = getIntent().getStringExtra("Title");
        // The private bus is the one passed to AccessRequest.doPostForm in requestAward; the
        // activity is also registered on the default bus, so its subscriber methods receive events
        // from both, and onDestroy undoes both registrations.
        eventBus = new EventBus();
        eventBus.register(this);
        EventBus.getDefault().register(this);
        PreferenceStore preferenceStore = new PreferenceStore(this, "ParamsConfig");
        String json = preferenceStore.getContent();
        // startUrl and currentUrl are set only when a config has been stored.
        if (!AppUtil.isBlank(json)) {
            Config paramsConfig = new Gson().fromJson(json, Config.class);
            String wn = Base64Utils.decode(paramsConfig.getWn(), this);
            // For base URL B, decoded path P and aid "42", the page loaded is B + P +
            // "?aid=42&uAgent=braratia".
            startUrl = AppUtil.getBaseUrl(this) + wn + "?aid=" + articleId + "&uAgent=braratia";
            currentUrl = startUrl;
        }
        //初始化WebView的配置
        webSettings = articalContent.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许加载本地文件html  file协议
        webSettings.setAllowFileAccess(true);
        //启用数据库存储
        webSettings.setDatabaseEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置宽尺寸
        webSettings.setUseWideViewPort(true);
        //适应内容大小
        webSettings.setLoadWithOverviewMode(true);
        //文字尺寸
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置适应屏幕，内容将自动缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        //启动缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is turned on only when DeviceInfo reports the app
            // as debuggable; this API exists from KitKat onward.
            BottomWebView.setWebContentsDebuggingEnabled(DeviceInfo.isDebuggable(ClientApplication.appContext));
        }
        // Makes JsInterface available to page scripts as AndroidWebView; shouldOverrideUrlLoading
        // adds or removes it depending on each link's host.
        articalContent.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        initWebView();
    }

    /**
     * Opens the ArticleGold2Activity popup with the gold from the last award reply, which is still
     * empty if no award has arrived yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showReadVideoReward(GotoClass.ReadVideoReward read) {
        Intent goldIntent = new Intent(this, ArticleGold2Activity.class);
        goldIntent.putExtra("Gold", this.gold);
        goldIntent.putExtra("IsLogin", isLogin);
        goldIntent.putExtra("aid", articleId);
        goldIntent.putExtra("PopupTime", popupTime);
        startActivity(goldIntent);
    }

    /**
     * Builds the header map, loads the start page, installs the WebViewClient and creates the
     * first timer. onPageFinished runs on the main thread only after this method returns, so
     * creating the timer after loadUrl still catches the first load.
     */
    private void initWebView() {
        headers = new HashMap<>();
        // A failure while gathering device data skips the remaining puts, but the page still loads
        // with whatever headers were added.
        try {
            String packageName = getPackageName();
            String uuid = AppUtil.getUuid(this);
            String ip = new PreferenceStore(ArticalDetailActivity.this, "SourceIp").getContent();
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String imei = "";
            // getDeviceId needs READ_PHONE_STATE; without that permission the IMEI header is sent
            // empty.
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            }
            String mobileModel = android.os.Build.MODEL; // 手机型号
            String mobileManufacturer = android.os.Build.MANUFACTURER; // 手机制造商
            String deviceId = DeviceInfo.getDeviceId();
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            PreferenceStore info = new PreferenceStore(ArticalDetailActivity.this, "LoginInfo");
            String loginInfo = info.getContent();
            String token = "";
            if (!AppUtil.isBlank(loginInfo)) {
                // The token is read fresh from the store here, not from the login field.
                token = new Gson().fromJson(loginInfo, Login.class).getToken();
            }
            String netOperatorName = NetworkUtils.getNetOperatorName(ArticalDetailActivity.this);
            String netWorkState = NetworkUtils.getNetworkState(ArticalDetailActivity.this);
            headers.put("NetOperatorName", netOperatorName);
            headers.put("NetWorkState", netWorkState);
            headers.put("PackageName", packageName);
            headers.put("UUID", uuid);
            headers.put("IP", ip);
            headers.put("Token", token);
            headers.put("IMEI", imei);
            headers.put("Version", version);
            headers.put("MobileModel", mobileModel);
            headers.put("MobileManufacturer", mobileManufacturer);
            headers.put("DeviceId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The WebView attaches these headers only to this main request and not to the page's
        // subresources; later same-host links pass them again in shouldOverrideUrlLoading.
        articalContent.loadUrl(startUrl, headers);
        articalContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Starts the current timer on every finished load; CountDownTimer.start counts
                // from the full length again, so a page that finishes loading a second time
                // restarts the countdown.
                if (awardTimer != null)
                    awardTimer.start();
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                ToastUtil.log("ArticalDetailActivity onLoadResource====", "url=" + url);
            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                ToastUtil.log("ArticalDetailActivity onReceivedError====", "error=" + error.toString());
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                ToastUtil.log("ArticalDetailActivity onReceivedSslError====", "error=" + error.toString());
            }

            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                                  String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
                ToastUtil.log("ArticalDetailActivity onReceivedSslError====", "host=" + host + ",realm=" + realm);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ToastUtil.log("ArticalDetailActivity url=", url);
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        ToastUtil.log("ArticalDetailActivity http: test", "");
                        // Only pages on the base URL's host get the JS bridge and the device
                        // headers; pages on other hosts load without headers and with the bridge
                        // removed.
                        if (isAppHost(url)) {
                            view.addJavascriptInterface(new JsInterface(ArticalDetailActivity.this), "AndroidWebView");
                            view.loadUrl(url, headers);
                        } else {
                            view.removeJavascriptInterface("AndroidWebView");
                            view.loadUrl(url);
                        }
                        // A different URL counts as a new article: its aid is taken, the old timer
                        // is cancelled and a new one is built, which onPageFinished then starts.
                        if (!url.equals(currentUrl)) {
                            if (url.contains("aid=")) {
                                String[] aids = url.split("aid=");
                                String[] td = aids[1].split("&");
                                articleId = td[0];
                            }
                            if (awardTimer != null) {
                                awardTimer.cancel();
                                awardTimer = null;
                            }
                            if (!AppUtil.isBlank(duration) && !AppUtil.isBlank(loginJson)) {
                                isLogin = true;
                                // With the default "10" this gives 10 000 ms, ticking every 1000
                                // ms; if duration is not numeric, parseLong throws, the outer
                                // catch logs it, no timer is left and currentUrl is not updated.
                                awardTimer = new AwardCountDownTimer(Long.parseLong(duration) * 1000, 1000);
                            } else {
                                isLogin = false;
                                awardTimer = new AwardCountDownTimer(2000, 1000);
                            }
                            previousUrl = currentUrl;
                            currentUrl = url;
                        }
                    } else if (url.startsWith("intent://")) {
                        ToastUtil.log("ArticalDetailActivity intent:// test", "");
                        try {
                            // 以下固定写法
                            Intent intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivityIfNeeded(intent, -1);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.log("ArticalDetailActivity else test", "");
                        // Other schemes, such as tel:, go to whichever app handles ACTION_VIEW,
                        // and then this screen finishes; if startActivity throws, the catch leaves
                        // the screen open.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        ToastUtil.log("ArticialDetailActivity duration=", duration + ",uri=" + startUrl);
        if (!AppUtil.isBlank(duration) && !AppUtil.isBlank(loginJson)) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        tempBg.setVisibility(View.GONE);
        // Creates the first timer by the same rule used for each new link: the full duration when
        // a login is stored, 2000 ms otherwise.
        if (!AppUtil.isBlank(duration) && !AppUtil.isBlank(loginJson)) {
            isLogin = true;
            awardTimer = new AwardCountDownTimer(Long.parseLong(duration) * 1000, 1000);
        } else {
            isLogin = false;
            awardTimer = new AwardCountDownTimer(2000, 1000);
        }
        if (webViewBottom) {
            // Runs once, 500 ms after the start page was requested; later page loads do not scroll
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    articalContent.scrollToBottom();
                }
            }, 500);
        }
    }

    private boolean isAppHost(String url) {
        String baseUrl = AppUtil.getBaseUrl(this);
        if (AppUtil.isBlank(baseUrl) || url == null) {
            return false;
        }
        String baseHost = Uri.parse(baseUrl).getHost();
        String host = Uri.parse(url).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Counts down once and requests the award when it ends; ticks do nothing, and a timer
     * cancelled before the end sends no request.
     */
    class AwardCountDownTimer extends CountDownTimer {
        public AwardCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            requestAward();
        }
    }

    /**
     * Posts a form with token, aid and a sign built from those two values; onEvent(CommonResponse)
     * handles the reply with code 0.
     */
    private void requestAward() {
        String url = AppUtil.getBaseUrl(this) + "/api/article/award";
        Map<String, String> params = new HashMap<>();
        String token = "";
        // Logged-in requests use the token from login, which was read at creation; guests send an
        // empty token, and the sign is built from that same empty value.
        if (isLogin) {
            token = login.getToken();
            params.put("token", token);
        } else {
            params.put("token", "");
        }
        params.put("aid", articleId);
        params.put("sign", AppUtil.buildAidSign(this, token, articleId));
        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            if (response.getCode() == 1) {
                return;
            }
            // An OkHttp body can be read only once, so it is kept in result for both parsing and
            // the error report.
            result = response.getResponse().body().string();
            ToastUtil.logLong("ArticalDetailActivity result===", result + ",code=" + response.getResponse().code());
            dismissLoadingDialog();
            switch (response.getCode()) {
                case 0:
                    CommonResultData<MyIncome> data = new Gson().fromJson(result, new TypeToken<CommonResultData<MyIncome>>() {
                    }.getType());
                    // The timer is dropped for every parsed reply, whatever its status, so each
                    // timer brings at most one award request until the next new link builds
                    // another.
                    if (awardTimer != null) {
                        awardTimer.cancel();
                        awardTimer = null;
                    }
                    if (data.getStatus().getCode().equals("200")) {
                        if (isLogin) {
                            login.setBalance(data.getData().getBalance());
                            login.setGold(data.getData().getGold());
                            prefs.setContent(new Gson().toJson(login));
                        }
                        gold = data.getData().getAward();
                        inviterBonus = data.getData().getInviter_bonus();
                        if (showPopup) {
                            // Only a logged-in reader with popupType 2 gets ArticleGold3Activity,
                            // which also receives the aid, VIP flag and popup time; everyone else
                            // gets ArticalGoldActivity.
                            if (isLogin && popupType == 2) {
                                ToastUtil.log("", "Test 1111 isLogin=" + isLogin + ",popupTime=" + popupTime);
                                Intent goldIntent = new Intent(ArticalDetailActivity.this, ArticleGold3Activity.class);
                                goldIntent.putExtra("Gold", data.getData().getAward());
                                goldIntent.putExtra("Bonus", data.getData().getInviter_bonus());
                                goldIntent.putExtra("IsLogin", isLogin);
                                goldIntent.putExtra("aid", articleId);
                                goldIntent.putExtra("articleIsVip", data.getData().getArticleIsVip());
                                goldIntent.putExtra("PopupTime", popupTime);
                                startActivity(goldIntent);
                            } else {
                                ToastUtil.log("", "Test 2222 isLogin=" + isLogin);
                                Intent goldIntent = new Intent(ArticalDetailActivity.this, ArticalGoldActivity.class);
                                goldIntent.putExtra("Gold", data.getData().getAward());
                                goldIntent.putExtra("Bonus", data.getData().getInviter_bonus());
                                goldIntent.putExtra("IsLogin", isLogin);
                                // Request code 2 lets onActivityResult react when this popup
                                // returns result 17.
                                startActivityForResult(goldIntent, 2);
                            }
                        }
                    } else if (data.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(ArticalDetailActivity.this, data.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    break;
            }
        } catch (Exception e) {
            ToastUtil.log("ArticalDetailActivity 异常：", e.toString());
            ExceptionLogger.reportException("ArticalDetailActivity onEvent 接口编号:" + response.getCode() + ",uri="
                    + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> response) {
        dismissLoadingDialog();
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("ArticalDetailActivity 异常：", response.getE().toString());
        ExceptionLogger.reportException("ArticalDetailActivity onEvent CommonError 接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",异常:" + response.getE().toString(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        if (awardTimer != null) {
            awardTimer.cancel();
            awardTimer = null;
        }
        AppUtil.recycleDrawingCache(tempBg);
        EventBus.getDefault().unregister(this);
        deleteCachedImage();
    }

    @OnClick({R.id.Back})
    public void onClick(View view) {
        if (view.getId() == R.id.Back) {
            // The shared image is deleted here as well as in onDestroy.
            deleteCachedImage();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (!AppUtil.isBlank(gold)) {
                Intent intent = new Intent(this, ArticalGoldActivity.class);
                intent.putExtra("Gold", gold);
                intent.putExtra("Bonus", inviterBonus);
                intent.putExtra("IsLogin", isLogin);
                startActivity(intent);
                showPopup = true;
                gold = "";
            }
            showPopup = true;
        } else if (requestCode == 2) {
            if (resultCode == 17) {
                EventBus.getDefault().post(new Login());
                ClientApplication.finishAllActivities();
            }
        }
    }

    @Override
    protected void onResume() {
        // onPageStart/onResume here pair with onPageEnd/onPause below, so the analytics page time
        // covers only the time this screen is in front.
        super.onResume();
        MobclickAgent.onPageStart("ArticalDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArticalDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GotoClass.shareWhatsAppPic shareWhatsAppPic) {
        // Only the screen in front shares, so one call sends the picture once.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        // Loads the image as a bitmap without disk caching and builds the share intent once it is
        // ready; the loading dialog is always dismissed in the finally block.
        showLoadingDialog();
        Glide.with(this).load(shareWhatsAppPic.getImageUri()).asBitmap().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                try {
                    // Removes the previously shared image before saving a new one, so only one
                    // saved copy is kept.
                    deleteCachedImage();
                    PackageManager manager = getPackageManager();
                    Intent whatsAppIntent = manager.getLaunchIntentForPackage("com.whatsapp");
                    // A null launch intent means the package is not available, so its store page
                    // is opened instead.
                    if (whatsAppIntent == null) {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        final Uri download = Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp");
                        if (download != null) {
                            intent.setData(download);
                        }
                        startActivity(intent);
                    } else {
                        // The saved image's URI string is also kept under "LocalCacheFile" in the
                        // preferences.
                        sharedImagePath = BitmapUtils.saveBitmapToGallery(ArticalDetailActivity.this, resource);
                        if (!AppUtil.isBlank(sharedImagePath)) {
                            new PreferenceStore(ArticalDetailActivity.this, "LocalCacheFile").setContent(sharedImagePath);
                            // If saving fails, the package's launch intent is kept and gets only
                            // the text and type below.
                            whatsAppIntent = new Intent(Intent.ACTION_SEND);
                            if (!AppUtil.isBlank(shareWhatsAppPic.getImageUri())) {
                                Uri screenshotUri = Uri.parse(sharedImagePath);
                                if (screenshotUri != null) {
                                    whatsAppIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                }
                            }
                        }
                        whatsAppIntent.setPackage("com.whatsapp");
                        String message = AppUtil.getShareTip(ArticalDetailActivity.this, shareWhatsAppPic.getTitle(), shareWhatsAppPic.getLink());
                        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, message);
                        whatsAppIntent.setType("*/*");
                        whatsAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(whatsAppIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.log("MainActivity shareWhatsAppWithPic 异常：", e.toString());
                    ExceptionLogger.reportException("AddValueActivity shareWhatsAppWithPic shareWhatsAppPic对象内容:" + new Gson().toJson(shareWhatsAppPic) + "异常:"
                            + e.toString(), ArticalDetailActivity.this);
                } finally {
                    dismissLoadingDialog();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.deleteCachePic deleteCachePic) {
        deleteCachedImage();
    }

    /**
     * Resolves the stored URI to a file path, deletes that file, then broadcasts a media scan for
     * the path so the gallery stops listing it; the stored "LocalCacheFile" value is cleared
     * afterwards.
     */
    private void deleteCachedImage() {
        if (!AppUtil.isBlank(sharedImagePath)) {
            final Uri screenshotUri = Uri.parse(sharedImagePath);
            if (screenshotUri != null) {
                String imagePath = UriUtil.getPath(this, screenshotUri);
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                }
                // The scan is broadcast even when the file was already gone.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
            }
            new PreferenceStore(this, "LocalCacheFile").setContent("");
        }
    }

}
