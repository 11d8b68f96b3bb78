/*
 * Runs the app's main screen, which holds four tab fragments in one container and swaps them by
 * hiding and showing rather than replacing. EventBus events from elsewhere in the app are routed
 * here to switch tabs, open other activities, share a picture, replace the banner list or start a
 * rewarded video. On launch, an optional push payload or ad click carried in the intent is
 * dispatched through handlePushMessage after a one-second delay, and each dispatch is reported to
 * the server. The rewarded-video flow runs in a fixed order: a load request, then show, then
 * onRewarded, a prize request, the background response handler, the main-thread result handler and
 * finally the close callback. These steps share responseJson, rewardResult and the static
 * rewardPlayFlag.
 */
package com.braratia.lite4.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanex.mdt.AdtAds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.Base64Utils;
import com.braratia.lite4.Controller.BitmapUtils;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.Permissions;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.UriUtil;
import com.braratia.lite4.Fragment.GoldCoinFragment;
import com.braratia.lite4.Fragment.HomeNewsFragment;
import com.braratia.lite4.Fragment.Mine2Fragment;
import com.braratia.lite4.Fragment.SignFragment;
import com.braratia.lite4.Model.Articles;
import com.braratia.lite4.Model.Banner;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.MyIncome;
import com.braratia.lite4.Model.NoticeStatus;
import com.braratia.lite4.Model.PushMessage;
import com.braratia.lite4.R;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.ads.AdManager;
import com.braratia.lite4.ads.AdRepository;
import com.braratia.lite4.util.DeviceInfo;
import com.braratia.lite4.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements RewardedVideoAdListener so the rewarded ad loaded in the googleRewardAd handler
 * reports back to this same instance.
 */
public class MainActivity extends FragmentActivity implements RewardedVideoAdListener{


    /**
     * Holds the fragment made visible by the latest selectTab call.
     */
    private Fragment currentFragment;

    /**
     * Child views of this layout are the tab buttons. setupTabs uses each child's position as its
     * tab index, so the child order must match selectTab's cases 0 to 3.
     */
    @BindView(R.id.MainActivity_Llayouts)
    LinearLayout mainActivity_Llayouts;

    /**
     * Icon and label pairs map to tab indexes as follows: FirstPage to 0 (home), Sign to 1,
     * WorkOrder to 2 (gold coin) and Plan to 3 (mine).
     */
    @BindView(R.id.FirstPage)
    ImageView firtPage;
    @BindView(R.id.WorkOrder)
    ImageView workOrder;
    @BindView(R.id.Plan)
    ImageView plan;
    @BindView(R.id.Sign)
    ImageView sign;
    @BindView(R.id.Sign_Tip)
    TextView sign_Tip;

    @BindView(R.id.FirstPage_Tip)
    TextView firstPage_Tip;
    @BindView(R.id.WorkOrder_Tip)
    TextView workOrder_Tip;
    @BindView(R.id.Plan_Tip)
    TextView plan_Tip;

    /**
     * Each fragment is created on its first selection and kept afterwards, so it stays null until
     * then; callers check for null before using one.
     */
    private SignFragment signFragment;
    private HomeNewsFragment homeFragment;
    private GoldCoinFragment goldCoinFragment;
    private Mine2Fragment mineFragment;
    /**
     * A new transaction is begun on every selectTab call, so this field only holds the latest one.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    /**
     * Starts at 0, so the first back press is always at least 2000 ms later and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;
    private int advertisingType = -1;    // 默认为-1代表没有广告
    private String advertisingUrl;    // 广告链接
    /**
     * Read from the launch intent. The delayed dispatch in onCreate acts on advertisingType only
     * when this is true.
     */
    private boolean advertisingIsClick;
    /**
     * Static, so it outlives this instance; a MainActivity created later in the same process
     * reopens the tab last chosen by a click. The selectXxxTab helpers do not change it.
     */
    private static int tabIndex;
    /**
     * Set when a reward ad is requested and cleared when it is shown or closed, so a single
     * request shows the ad at most once even if the loaded callback fires again.
     */
    private static boolean rewardPlayFlag;
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Set in onCreate and reset to null in onDestroy, so other code reading it must handle null.
     */
    public static MainActivity instance;
    private AlertDialog loadingDialog;
    /**
     * URI string of the picture last saved for sharing. It is also persisted under the
     * "LocalCacheFile" preference so the next onCreate can delete a leftover file.
     */
    private String cachedPicUri;
    /**
     * Written on an EventBus background thread and read on the main thread. The read is ordered
     * after the write because the main-thread event is posted only after the assignment.
     */
    private String responseJson;
    /**
     * Set by the main-thread reward result handler, and read and cleared in
     * onRewardedVideoAdClosed.
     */
    private CommonResultData<MyIncome> rewardResult;
    /**
     * Cleared and refilled in place on each NoticeStatus event, so the list returned by getBanners
     * sees later updates.
     */
    private ArrayList<Banner> banners = new ArrayList<>();

    /**
     * Returns the activity recorded by the latest onCreate.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }
    private static Activity currentActivity;
    /**
     * Receives the public IP found by asyncGetIp. Only messages whose what equals the IPService
     * success code are stored, and they go under the "SourceIp" preference through the application
     * context.
     */
    @SuppressLint("HandlerLeak")
    private static Handler sourceIpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == com.aliyun.sls.android.sdk.utils.IPService.HANDLER_MESSAGE_GETIP_CODE) {
                String sourceIp = (String)msg.obj;
                PreferenceStore preferenceStore = new PreferenceStore(ClientApplication.appContext, "SourceIp");
                preferenceStore.setContent(sourceIp);
                ToastUtil.log("MainActivity source_ip=====", sourceIp);
            }
            // Unmatched messages still fall through to the base Handler.
            super.handleMessage(msg);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setContentView so getCurrentActivity already returns this instance while
        // the rest of onCreate runs.
        currentActivity = this;
        setContentView(R.layout.activity_main);

        // Closes the activities previously registered with ClientApplication and then registers
        // this one in their place.
        ClientApplication.finishTempActivities();
        ClientApplication.addTempActivity(MainActivity.this);

        // Kept final because the delayed runnable below reads its extras after onCreate has
        // returned.
        final Intent intent = getIntent();
        advertisingType = intent.getIntExtra("intent_advertising_type", -1);
        advertisingUrl = intent.getStringExtra("intent_advertising_url");
        advertisingIsClick = intent.getBooleanExtra("intent_advertising_is_click", false);

        instance = this;

        // 允许在主线程执行网络等操作
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll()
                    .build();

            StrictMode.setThreadPolicy(policy);
        }

        // The white background and light status bar set dark status icons over a white bar.
        getWindow().setBackgroundDrawableResource(R.color.white);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        // On API 19 and later, the layout draws under a translucent status bar and the navigation
        // bar is hidden. The sticky immersive flag lets a swipe reveal the bars only for a moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Must run before setupTabs, because selectTab and resetTabColors dereference the bound
        // views.
        ButterKnife.bind(this);
        fragmentManager = this.getSupportFragmentManager();

        // Pops once per existing entry, which discards back-stack entries left by earlier
        // selectTab transactions before tabs are built again.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }

        // Builds the tabs, which also creates all four fragments. EventBus registration comes
        // next, so events posted before this line are missed.
        setupTabs();
        EventBus.getDefault().register(this);
        // Request code 120 is not checked in onRequestPermissionsResult, which only defers to the
        // superclass.
        ActivityCompat.requestPermissions(this, Permissions.APP_PERMISSIONS, 120);

        final String tempPushMessage = intent.getStringExtra("PushMessage");
        // Falls back to id 0 when the extra is missing, so cancel is still called with a defined
        // id.
        int tempNotificationId = intent.getIntExtra("NotificationId", 0);
        NotificationManager manager= (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(tempNotificationId);  // 取消对应的推送通知
        ToastUtil.log("MainActivity tempPushMessage==", tempPushMessage);
        // Runs only when there is a push payload or an ad type. The one-second delay lets the
        // committed fragment transactions run before handlePushMessage calls methods on the
        // fragments. Example: with advertisingType 20, the click flag true and no push, a
        // PushMessage with type "20" is dispatched with isPushMessage false.
        if (!AppUtil.isBlank(tempPushMessage) || advertisingType != -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A push payload takes priority. An ad type is dispatched only when the ad was
                    // clicked.
                    if (!AppUtil.isBlank(tempPushMessage)) {
                        PushMessage pushMessage = new Gson().fromJson(tempPushMessage, PushMessage.class);
                        handlePushMessage(pushMessage, true);
                    } else if (advertisingIsClick) {
                        PushMessage pushMessage = new PushMessage();
                        pushMessage.setType(String.valueOf(advertisingType));
                        handlePushMessage(pushMessage, false);
                    }
                }
            }, 1000);
        }

        // Lookup failures are only printed; the stored source IP then keeps whatever value it had
        // before.
        try {
            // 获取公网IP，结果交给 sourceIpHandler 保存
            com.aliyun.sls.android.sdk.utils.IPService.getInstance().asyncGetIp(getString(R.string.ip_url), sourceIpHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-blank stored URI means a shared picture from an earlier run is still on disk, so
        // it is deleted now.
        String tempCachedPicUri = new PreferenceStore(this, "LocalCacheFile").getContent();
        if (!AppUtil.isBlank(tempCachedPicUri)) {
            cachedPicUri = tempCachedPicUri;
            clearCachedPic();
        }

        // Second setup pass. The fragments already exist, so this only re-adds the click
        // listeners, shows and hides through new transactions and ends on tabIndex.
        setupTabs();

        initAds();
    }

    /**
     * Starts the ad SDK with the given key. The ad list is fetched only after a successful init;
     * an error is only logged.
     */
    private void initAds() {
        AdtAds.init(this, "YOUR_ADTIMING_APP_KEY", new com.norlanex.mdt.Callback() {
            @Override
            public void onSuccess() {
                Logger.e("======init success");
                AdRepository.fetchAdList();
            }

            @Override
            public void onError(String msg) {
                Logger.e("======init error " + msg);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GotoClass.shareWhatsAppPic shareWhatsAppPic) {
        // Only the screen in front shares, so one call sends the picture once.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        // The dialog stays up until the finally block in onResourceReady dismisses it.
        showLoadingDialog();
        // Loads the picture as a bitmap, bypassing the memory cache, keeping the source on disk
        // and center-cropping it.
        Glide.with(MainActivity.this).load(shareWhatsAppPic.getImageUri()).asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy( DiskCacheStrategy.SOURCE )
                .centerCrop().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                try {
                    // Deletes the previously shared file first, so at most one saved share picture
                    // is kept at a time.
                    clearCachedPic();
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    // A null launch intent means the target package is not installed, so its store
                    // page is opened instead and nothing is shared.
                    if (intent == null) {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp");
                        if (content_url != null) {
                            intent.setData(content_url);
                        }
                        startActivity(intent);
                    } else {
                        // Assigns the saved URI to both the local and the field, so clearCachedPic
                        // can delete this file later.
                        String imageUri = cachedPicUri = BitmapUtils.saveBitmapToGallery(MainActivity.this, bitmap);
                        ToastUtil.log("AddValueActivity onEvent p2=", "" + cachedPicUri);
                        // If saving returned a blank URI, the launch intent is reused below and
                        // receives only the text extra.
                        if (!AppUtil.isBlank(imageUri)) {
                            PreferenceStore preferenceStore = new PreferenceStore(MainActivity.this, "LocalCacheFile");
                            preferenceStore.setContent(imageUri);
                            intent = new Intent(Intent.ACTION_SEND);
                            if (!AppUtil.isBlank(shareWhatsAppPic.getImageUri())) {
                                Uri imageUriParse = Uri.parse(imageUri);
                                if (imageUriParse != null) {
                                    intent.putExtra(Intent.EXTRA_STREAM, imageUriParse);
                                }
                            }
                        }
                        // The package, text and type are set on whichever intent was chosen above,
                        // with or without an image stream.
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_TEXT, AppUtil.getShareTip(MainActivity.this, shareWhatsAppPic.getTitle(), shareWhatsAppPic.getLink()));
                        // The wildcard type lets one send intent carry both the text and the
                        // optional image.
                        intent.setType("*/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil.log("MainActivity shareWhatsAppWithPic 异常：", ex.toString());
                    // The failing event is serialized with Gson so the report includes its title,
                    // link and image URI.
                    ExceptionLogger.reportException("MainActivity shareWhatsAppWithPic shareWhatsAppPic对象内容:" + new Gson().toJson(shareWhatsAppPic) + "异常:" + ex.toString(), MainActivity.this);
                } finally {
                    dismissLoadingDialog();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.deleteCachePic deleteCachePic) {
        // Deletes the saved share picture on request from elsewhere in the app.
        clearCachedPic();
    }

    /**
     * Resolves the stored URI to a file path, deletes the file if it exists, then broadcasts a
     * media scan so the gallery drops it. The preference is cleared only when a URI was set. The
     * field itself keeps its value, so a repeat call targets the same path.
     */
    private void clearCachedPic() {
        if (!AppUtil.isBlank(cachedPicUri)) {
            Uri uri = Uri.parse(cachedPicUri);
            if(uri != null){
                String imagePath = UriUtil.getPath(this, uri);
                File file = new File(imagePath);
                if(file.exists()){
                    file.delete();
                }
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(file));
                sendBroadcast(scanIntent);
            }

            new PreferenceStore(this, "LocalCacheFile").setContent("");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the ads held by AdManager before the instance reference is cleared.
        AdManager.getInstance().destroyAll();

        instance = null;
        // The guard makes a repeated unregister harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(MainActivity.this);
        }
    }

    /**
     * Shows the mine tab and starts its login flow. The fragment is non-null once setupTabs has
     * created it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Login login) {
        selectMineTab();

        if (mineFragment != null) {
            mineFragment.startLogin();
        }
    }

    /**
     * Asks the home fragment to reload its data, if that fragment has been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.refreshNewsCategory refreshNewsCategory) {

        if (homeFragment != null) {
            homeFragment.refreshData();

        }

    }

    /**
     * Navigation events only switch tabs, except gotoPersonal, which also opens the personal
     * settings in the mine fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoNewsList gotoNewsList) {

        selectHomeTab();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoGoldMall gotoGoldMall) {

        selectGoldMallTab();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoPersonal gotoPersonal) {

        selectMineTab();
        if (mineFragment != null) {
            mineFragment.openPersonalSettings();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoMe gotoMe) {
        selectMineTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoTask gotoTask) {
        selectSignTab();
    }

    /**
     * Handed to showTopic, whose body is empty, so this event has no visible effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoTopic gotoTopic) {
        showTopic();
    }



    /**
     * Dispatches on the string type. Login is judged only by whether the "LoginInfo" preference is
     * non-blank, and several types need it. isPushMessage separates a push notification from an ad
     * click, which changes the behavior of types 20, 23 and 24. Every call ends by reporting the
     * message id, which is null for messages built from an ad click.
     */
    private void handlePushMessage(PushMessage pushMessage, boolean isPushMessage) {
        String type = pushMessage.getType();
        ToastUtil.log("SplashActivity test3333 type", type);
        Intent intent;
        Config tempConfig;
        String content = new PreferenceStore(this, "LoginInfo").getContent();
        boolean isLogin = !AppUtil.isBlank(content);
        switch (type) {
            case "2":
                selectGoldMallTab();
                break;
            case "3":  // 新闻详情页
                // The article is parsed from the message's JSON data, and its first image, if any,
                // is passed on as the cover.
                Articles article = new Gson().fromJson(pushMessage.getData(), Articles.class);
                ToastUtil.log("MainActivity json====", new Gson().toJson(article));
                intent = new Intent(this, ArticalDetailActivity.class);
                intent.putExtra("Aid", article.getAid());
                intent.putExtra("Duration", article.getDuration());
                intent.putExtra("Title", article.getTitle());
                intent.putExtra("Popup", article.getPopup());
                intent.putExtra("PopupTime", article.getPopup_time());

                ToastUtil.log("NewsListFragment url=", article.getUrl());
                if (article.getImages() != null && article.getImages().size() > 0) {
                    intent.putExtra("ImageUri", article.getImages().get(0));
                    ToastUtil.log("NewsListFragment imageUri=", article.getImages().get(0));
                }

                startActivity(intent);
                break;
            case "4":
                if (isLogin)
                    startActivity(new Intent(this, ExchangeCashRecordActivity.class));
                break;
            case "5":
                if (isLogin) {
                    selectGoldMallTab();
                    if (goldCoinFragment != null) {
                        goldCoinFragment.openMyTreasure();
                    }
                }
                break;
            case "6":
                if (isLogin) {
                    selectMineTab();
                    if (mineFragment != null) {
                        mineFragment.openMyIncome();
                    }
                }
                break;
            // Types 7 and 8 show the mine tab, then open the message center through the home
            // fragment with index 0 or 1.
            case "7":
                if (isLogin) {
                    selectMineTab();
                    if (homeFragment != null) {
                        homeFragment.openMessageCenter(0);
                    }
                }
                break;
            case "8":
                if (isLogin) {
                    selectMineTab();
                    if (homeFragment != null) {
                        homeFragment.openMessageCenter(1);
                    }
                }
                break;
            case "9":
                selectSignTab();
                break;
            case "10":
                if (isLogin) {
                    selectMineTab();

                    if (mineFragment != null) {
                        mineFragment.openFeedback();
                    }
                }
                break;
            case "11":
                selectGoldMallTab();
                if (goldCoinFragment != null) {
                    goldCoinFragment.openAllComments();
                }
                break;
            // An ad click always opens the page. A push opens it only when logged in. In both
            // cases skip_url is used when present, and advertisingUrl otherwise.
            case "20":
                if (!isPushMessage) {
                    intent = new Intent(this, AddValueActivity.class);
                    if (pushMessage.getSkip_url() == null) {
                        intent.putExtra("Url", advertisingUrl);
                    } else {
                        intent.putExtra("Url", pushMessage.getSkip_url());
                    }
                    intent.putExtra("isShow", true);
                    startActivity(intent);
                } else {
                    if (isLogin) {
                        intent = new Intent(this, AddValueActivity.class);
                        if (pushMessage.getSkip_url() == null) {
                            intent.putExtra("Url", advertisingUrl);
                        } else {
                            intent.putExtra("Url", pushMessage.getSkip_url());
                        }
                        intent.putExtra("isShow", true);
                        startActivity(intent);
                    }
                }
                break;
            case "21":    // 会员中心
                MobclickAgent.onEvent(this, "MemberCenter");
                PreferenceStore preferenceStore2 = new PreferenceStore(this, "ParamsConfig");
                String paramsConfig = preferenceStore2.getContent();
                tempConfig = new Gson().fromJson(paramsConfig, Config.class);
                // The VIP center URL is fixed. The config is only checked for a non-blank getWr()
                // value.
                if (tempConfig != null && !AppUtil.isBlank(tempConfig.getWr())) {
                    String vipCenterUrl = AppUtil.getBaseUrl(MainActivity.this) + "/web/vip-center";
                    intent = new Intent(this, AddValueActivity.class);
                    intent.putExtra("Url", vipCenterUrl);
                    intent.putExtra("isShow", true);
                    intent.putExtra("TitltFlag", true);
                    startActivity(intent);
                }
                break;
            case "22":   // 邀请好友
                MobclickAgent.onEvent(this, "InviteFriend");
                PreferenceStore preferenceStore1 = new PreferenceStore(this, "ParamsConfig");
                String paramstore = preferenceStore1.getContent();
                tempConfig = new Gson().fromJson(paramstore, Config.class);
                if (tempConfig != null && !AppUtil.isBlank(tempConfig.getWi())) {
                    // The config's getWi() value is passed through Base64Utils.decode and appended
                    // to the base URL.
                    String shareFriendUrl = AppUtil.getBaseUrl(MainActivity.this) + Base64Utils.decode(tempConfig.getWi(), MainActivity.this);
                    intent = new Intent(this, AddValueActivity.class);
                    intent.putExtra("Url", shareFriendUrl);
                    startActivity(intent);
                }
                // 没有 break，继续执行 "23" 分支
            case "23":
                // Also reached from type "22". As a push, type 22 opens only the invite page. As
                // an ad click, this branch opens a second AddValueActivity with skip_url or
                // advertisingUrl.
                if (!isPushMessage) {
                    intent = new Intent(this, AddValueActivity.class);
                    if (pushMessage.getSkip_url() == null) {
                        intent.putExtra("Url", advertisingUrl);
                    } else {
                        intent.putExtra("Url", pushMessage.getSkip_url());
                    }
                    intent.putExtra("isShow", true);
                    startActivity(intent);
                }
                break;
            case "24":

                // Only ad clicks act here; a push of type 24 does nothing but report the click.
                if (!isPushMessage)
                {
                    DeviceInfo.handleAdvertisingUrl(advertisingUrl,MainActivity.this);
                }
                break;

        }
        // Runs for unmatched types too, so every dispatched message is reported.
        recordPushClick(pushMessage.getMessage_id());

    }

    /**
     * Sends the token (empty when logged out), the message id, the IMEI and the DeviceInfo id as
     * form fields. The IMEI is an empty string when READ_PHONE_STATE is not granted. The POST runs
     * on a new thread and passes 1 where requestRewardPrize passes 0.
     */
    private void recordPushClick(String messageId) {
        final String url = AppUtil.getBaseUrl(MainActivity.this) + "/api/pushmessage/click/event";

        final Map<String, String> params = new HashMap<>();

        String loginStoreContent = new PreferenceStore(this, "LoginInfo").getContent();

        String token = "";
        if (!AppUtil.isBlank(loginStoreContent)) {
            Login login = new Gson().fromJson(loginStoreContent, Login.class);
            token = login.getToken();
        }

        params.put("token", token);
        params.put("pushmessageId", messageId);

        TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        // Without READ_PHONE_STATE, getDeviceId() is not called.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = phoneMgr.getDeviceId();    // 获取设备号
        }
        params.put("imei", imei);
        params.put("deviceId", DeviceInfo.getDeviceId());

        final String finalToken = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccessRequest.doPostForm(MainActivity.this, url, params, finalToken, 1, EventBus.getDefault());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are reported through ExceptionLogger rather than thrown, since they
                    // happen off the main thread.
                    ExceptionLogger.reportException("MainActivity recordNotification 异常:" + e.toString(), MainActivity.this);
                }
            }
        }).start();
    }

    /**
     * Restores the label text of tab 2 from resources.
     */
    public void updateWorkOrderTip() {
        workOrder_Tip.setText(getResources().getString(R.string.second_fragment));
    }

    /**
     * For each child, selectTab(i) runs once, which creates and adds all four fragments in order,
     * and the child's index is stored as its tag. Example: with four children, tabs 0 to 3 are
     * each selected, then the tab at tabIndex, which is 0 on a fresh process, ends up shown.
     */
    private void setupTabs() {
        int count = this.mainActivity_Llayouts.getChildCount();

        for (int i = 0; i < count; i++) {
            selectTab(i);
            final LinearLayout layout = (LinearLayout) this.mainActivity_Llayouts.getChildAt(i);
            layout.setTag(i);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the boxed index set above. It is unboxed and also saved in the
                    // static tabIndex.
                    tabIndex = (int) layout.getTag();
                    selectTab(tabIndex);
                }
            });
        }
        selectTab(tabIndex);
    }

    public void selectMineTab() {
        selectTab(3);
    }

    public void selectHomeTab() {
        selectTab(0);
    }

    public void selectSignTab() {
        selectTab(1);
    }

    public void selectGoldMallTab() {
        selectTab(2);
    }

    /**
     * Resets every tab to grey, hides every created fragment, then shows or adds the chosen one
     * and colors it yellow. An index outside 0 to 3 leaves all fragments hidden. The back key is
     * consumed in onKeyDown, so the back-stack entries added here are not popped by it. Tab 1 logs
     * no analytics event.
     */
    private void selectTab(int index) {
        resetTabColors();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);

        switch (index) {
            case 0:
                MobclickAgent.onEvent(this, "Home");
                firstPage_Tip.setTextColor(getResources().getColor(R.color.yellow));
                firtPage.setBackgroundResource(R.mipmap.shouye_lan);

                if (homeFragment == null) {
                    homeFragment = new HomeNewsFragment();
                    fragmentTransaction.add(R.id.fragment_ui, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                currentFragment = homeFragment;
                break;
            case 1:
                sign_Tip.setTextColor(getResources().getColor(R.color.yellow));
                sign.setBackgroundResource(R.mipmap.sign);

                if (signFragment == null) {
                    signFragment = new SignFragment();
                    fragmentTransaction.add(R.id.fragment_ui, signFragment);
                } else {
                    fragmentTransaction.show(signFragment);
                }
                currentFragment = signFragment;
                break;
            case 2:
                workOrder_Tip.setTextColor(getResources().getColor(R.color.yellow));
                workOrder.setBackgroundResource(R.mipmap.renwu_lan);
                MobclickAgent.onEvent(this, "GoldCoinMall");

                if (goldCoinFragment == null) {
                    goldCoinFragment = new GoldCoinFragment();
                    fragmentTransaction.add(R.id.fragment_ui, goldCoinFragment);
                } else {
                    fragmentTransaction.show(goldCoinFragment);
                }
                currentFragment = goldCoinFragment;
                break;
            case 3:
                MobclickAgent.onEvent(this, "Mine");
                plan_Tip.setTextColor(getResources().getColor(R.color.yellow));
                plan.setBackgroundResource(R.mipmap.jihua_lan);

                if (mineFragment == null) {
                    mineFragment = new Mine2Fragment();
                    fragmentTransaction.add(R.id.fragment_ui, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                currentFragment = mineFragment;
                break;
        }

        // commit is asynchronous, so a fragment added here is attached only after the current
        // main-thread work finishes.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * 重置Tab所有选项
     */
    private void resetTabColors() {
        // Applies the grey color and icon to all four tabs; selectTab then highlights only the
        // chosen one.
        firstPage_Tip.setTextColor(getResources().getColor(R.color.hint_color3));
        firtPage.setBackgroundResource(R.mipmap.shouye_hui);

        workOrder_Tip.setTextColor(getResources().getColor(R.color.hint_color3));
        workOrder.setBackgroundResource(R.mipmap.renwu_hui);

        plan_Tip.setTextColor(getResources().getColor(R.color.hint_color3));
        plan.setBackgroundResource(R.mipmap.jihua_hui);

        sign_Tip.setTextColor(getResources().getColor(R.color.hint_color3));
        sign.setBackgroundResource(R.mipmap.sign_gray);
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Skips fragments that have never been created, since hiding requires an added fragment.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (signFragment != null) {
            transaction.hide(signFragment);
        }
        if (goldCoinFragment != null) {
            transaction.hide(goldCoinFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms ends the process. Example: a press at 10000 ms shows
        // the toast. A press at 11500 ms gives 1500 < 2000, so it exits. A press at 12500 ms gives
        // 2500, so the toast shows again and the timestamp resets.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    ClientApplication.finishAllActivities();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } else {
                    ToastUtil.showToast(this, R.string.frag_notice_back_second_click);
                    lastBackPressTime = System.currentTimeMillis();
                }
                return true;
            } catch (Exception ex) {
                // If anything throws, the key falls through to the default handling below.
                ex.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and resume are paired with page-end and pause in onPause for the analytics
        // session.
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }

    // 不保存任何状态
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Raises the flag and loads the video; it shows once loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.googleRewardAd googleRewardAd) {

        // The flag is raised before loading because onRewardedVideoAdLoaded shows the ad only
        // while it is set. The shared instance is fetched again and its listener rebound on every
        // request.
        rewardPlayFlag = true;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        rewardedVideoAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID", new AdRequest.Builder().build());
        ToastUtil.log("MainActivity 谷歌激励视频广告"," playFlag=" + rewardPlayFlag);


    }

    @Override
    public void onRewardedVideoAdLoaded() {
        ToastUtil.log("", "MainActivity onRewardedVideoAdLoaded playFlag=" + rewardPlayFlag);
        // The flag is cleared before show, so a repeated loaded callback does not show the ad
        // twice.
        if (rewardPlayFlag) {
            rewardPlayFlag = false;
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        ToastUtil.log("", "MainActivity onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        ToastUtil.log("", "MainActivity onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        ToastUtil.log("", "MainActivity onRewardedVideoAdClosed");

        // Clears the flag so an ad that loads later without a new request is not shown.
        rewardPlayFlag = false;

        resetRewardFlag();
        // Status "401" opens the gold screen with IsLogin false; the result handler leaves that
        // code silent. If the prize response has not been parsed by the time the ad closes,
        // rewardResult is still null here and only that handler reacts.
        if (rewardResult != null) {
            if (rewardResult.getStatus().getCode().equals("401")) {
                Intent intent = new Intent(MainActivity.this,ArticalGoldActivity.class);
                intent.putExtra("Gold", rewardResult.getData().getGold());
                intent.putExtra("Bonus", rewardResult.getData().getInviter_bonus());
                intent.putExtra("IsLogin", false);
                startActivity(intent);
            }
            rewardResult = null;
        }



    }

    @Override
    public void onRewarded(RewardItem reward) {


        ToastUtil.log("MainActivity onRewardedonRewarded! currency: " , reward.getType() + "  amount: " +
                reward.getAmount());

        // The prize is requested only after the reward callback, not when the video completes.
        requestRewardPrize();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        ToastUtil.log("", "MainActivity onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        ToastUtil.log("", "MainActivity onRewardedVideoAdFailedToLoad i=" + i);
    }


    /**
     * Sends the token (empty when logged out), the current time in seconds and a sign built from
     * both. The reply arrives as a CommonResponse event handled below.
     */
    private void requestRewardPrize() {
        final String url = AppUtil.getBaseUrl(MainActivity.this) + "/api/rewardedvideoad/prize";

        final Map<String, String> params = new HashMap<>();

        String loginStoreContent = new PreferenceStore(this, "LoginInfo").getContent();

        String token = "";
        if (!AppUtil.isBlank(loginStoreContent)) {
            Login login = new Gson().fromJson(loginStoreContent, Login.class);
            token = login.getToken();
        }

        params.put("token", token);

        String time = AppUtil.currentTimeSeconds();
        params.put("time", time);
        params.put("sign", AppUtil.buildTimeSign(this, token, time));

        AccessRequest.doPostForm(this, url, params, token, 0, EventBus.getDefault());
    }

    /**
     * Runs on a background thread. EventBus matches the event by its raw class, so every
     * CommonResponse posted reaches this handler. Its body is read as a string, and OkHttp bodies
     * can be read only once. Only code 0, which requestRewardPrize passes, leads to the
     * main-thread follow-up.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CommonResponse<Response> response) {
        try {
            responseJson = response.getResponse().body().string();
            ToastUtil.log("MainActivity result=", "" + responseJson);
            // The ad object serves only as an event type; posting it moves the parsed result
            // handling onto the main thread.
            if (response.getCode() == 0) EventBus.getDefault().post(rewardedVideoAd);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardedVideoAd rewardedVideoAd) {

        ToastUtil.logLong("MainActivity result=", responseJson);

        // The TypeToken keeps the generic MyIncome type so the data parses into MyIncome rather
        // than a map.
        rewardResult = new Gson().fromJson(responseJson, new TypeToken<CommonResultData<MyIncome>>() {
        }.getType());

        // Status "200" opens the gold screen with IsLogin true and PopupTime 2. "401" is left to
        // the close callback, and any other code shows the server message.
        if (rewardResult.getStatus().getCode().equals("200")) {
            Intent intent = new Intent(MainActivity.this, ArticleGold2Activity.class);
            intent.putExtra("Gold", rewardResult.getData().getGold());
            intent.putExtra("Bonus", rewardResult.getData().getInviter_bonus());
            intent.putExtra("IsLogin", true);
            intent.putExtra("PopupTime", 2);
            startActivity(intent);
        }else if (!rewardResult.getStatus().getCode().equals("401")){
            ToastUtil.showToast(this, rewardResult.getStatus().getMessage());
        }

    }

    /**
     * The dialog is created once and reused. The back key can cancel it but a touch outside
     * cannot, and a dialog already showing is not shown again.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when the dialog was never created.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoticeStatus noticeStatus) {

        // Replaces the contents of the existing list in place instead of assigning a new one.
        banners.clear();
        banners.addAll(noticeStatus.getAds());

    }


    /**
     * Returns the live list, not a copy, so callers see later NoticeStatus updates and share its
     * contents.
     */
    public ArrayList<Banner> getBanners() {

        return banners;
    }


    private void resetRewardFlag() {
    }

    public void showTopic() {
    }

    /**
     * Completion needs no action here; the reward follows onRewarded and the follow-up screen
     * follows onRewardedVideoAdClosed.
     */
    @Override
    public void onRewardedVideoCompleted() {

    }
}
