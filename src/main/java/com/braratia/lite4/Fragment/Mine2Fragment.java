/*
 * Runs the account tab. It shows the signed-in user's balances, gold, avatar, VIP state and
 * partner level, and routes taps to income, exchange, settings and web pages. Login state comes
 * from the LoginInfo preference JSON: onResume reads it and, when it is present, requests user
 * info, and that reply in turn requests VIP info. Each network call goes through
 * AccessRequest.doPostForm with an integer tag and this fragment's own EventBus; the replies come
 * back on the main thread in onEvent, which switches on that tag. Signing in uses Account Kit
 * phone login from startLogin and onActivityResult, then a server login call whose reply stores
 * the session and starts the user-info fetch.
 */
package com.braratia.lite4.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.CommonSettingActivity;
import com.braratia.lite4.Activity.ExchangeCash2Activity;
import com.braratia.lite4.Activity.ExchangeGoldActivity;
import com.braratia.lite4.Activity.FeedBackListActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MyIncomeActivity;
import com.braratia.lite4.Activity.PersonalSettingActivity;
import com.braratia.lite4.Activity.TotalBalanceActivity;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.Base64Utils;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.DensityUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.Model.BalanceResult;
import com.braratia.lite4.Model.Banner;
import com.braratia.lite4.Model.Banners;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.Member;
import com.braratia.lite4.Model.NoticeStatus;
import com.braratia.lite4.R;
import com.braratia.lite4.View.CircleImageView;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.View.RecyclerViewBanner;
import com.braratia.lite4.util.DeviceInfo;
import com.braratia.lite4.util.EmulatorCheck;
import com.braratia.lite4.util.PrefsStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be hosted by MainActivity, because context is cast to it to read banners, switch to the
 * home tab and update the work-order tip.
 */
public class Mine2Fragment extends Fragment {

    @BindView(R.id.Photo)
    CircleImageView photo;
    @BindView(R.id.Name)
    TextView name;
    @BindView(R.id.Balance)
    TextView balance;
    @BindView(R.id.ActivityBalance)
    TextView activityBalance;
    @BindView(R.id.ChangeBalance)
    TextView changeBalance;
    @BindView(R.id.Gold)
    TextView gold;
    @BindView(R.id.MemberTip)
    TextView memberTip;
    @BindView(R.id.MineCard)
    TextView mineCard;
    @BindView(R.id.MineEntry)
    ImageView mineEntry;
    @BindView(R.id.MineFlash)
    ImageView mineFlash;
    @BindView(R.id.MemberIcon)
    ImageView memberIcon;
    @BindView(R.id.ExchangeCallCharge)
    LinearLayout exChangeCallCharge;

    /**
     * Static, so every instance shares it. onResume reloads the stored login only while this is
     * true and then sets it back to true, so setting it to false before a resume skips exactly one
     * reload.
     */
    public static boolean shouldReloadLogin = true;

    private View rootView;

    private EventBus eventBus;//管理Event的类
    /**
     * Replaced with a fresh PreferenceStore each time it is used. The logout reply (case 0 of
     * onEvent) writes through whichever instance was assigned last.
     */
    private PreferenceStore loginInfoStore;
    private Context context;
    /**
     * Session used for the logout, VIP and log-upload tokens. It is set by the login reply (case
     * 1) and rebuilt from storage in the user-info reply (case 2). onResume parses into a local
     * variable instead, so this field stays null until one of those replies arrives.
     */
    private Login login;

    /**
     * Created lazily by showLoadingDialog and reused after that, so at most one loading dialog
     * exists per fragment.
     */
    private AlertDialog loadingDialog;

    //AccountKit 登陆请求码
    public static int accountKitRequestCode = 99;

    /**
     * Tap handlers that need an account check this and call startLogin when it is false. onResume
     * sets it from the stored login content, a successful login reply sets it to true, and
     * startLogin sets it to false.
     */
    public boolean isLoggedIn = false;

    Unbinder unbinder;
    @BindView(R.id.rv_banner)
    RecyclerViewBanner recyclerViewBanner;
    @BindView(R.id.iv_partnership_lv)
    ImageView ivPartnershipLv;
    @BindView(R.id.rl_partnership)
    RelativeLayout rlPartnership;
    @BindView(R.id.rl_car_coupon)
    RelativeLayout rlCarCoupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_mine2, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder=ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Later code casts this to MainActivity, and it is passed to every preference store,
        // intent and request.
        context = getActivity();
        // A private EventBus rather than the default one, so the responses AccessRequest posts for
        // this fragment's requests reach only this subscriber. The refreshNewsCategory broadcast
        // in the login reply uses the default bus instead.
        eventBus = new EventBus();//初始化该类
        eventBus.register(this);//订阅

        balance.setText("0");
        // Cached here and refreshed in startLogin and onActivityResult. loginWithFacebook sends it
        // with the login request.
        deviceId = DeviceInfo.getDeviceId();
        ToastUtil.log("PushMessageReceiver MineFragment DeviceId=", deviceId);
        // Both animations repeat forever, so they are started once here and not in onResume.
        startMineAnimations();
        // Shows a bonus of "0" until the VIP reply (case 5) puts in the real bonus through the
        // same format string.
        mineCard.setText(String.format(getResources().getString(R.string.member), "0"));
    }

    /**
     * The end offset of each translation is a dpToPx result minus the view's current width. For
     * example, if dpToPx gives -60 and the card is 100 px wide, the card slides 160 px left over
     * 1000 ms and then back, because REVERSE plays the next pass backwards. The flash uses
     * RESTART, so every 2000 ms it jumps back to its start and sweeps right again.
     */
    private void startMineAnimations() {
        //只想让它平移，所以只获取了一个距离，不做他用了。
        TranslateAnimation animation_mine_card= new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, DensityUtil.dpToPx(context,-20)-mineCard.getWidth(),
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation_mine_card.setDuration(1000);//设置动画持续时间
        animation_mine_card.setRepeatCount(Animation.INFINITE);//无限循环
        animation_mine_card.setRepeatMode(Animation.REVERSE);//设置重复时的动作：动画反转，循环左右位移
        mineCard.startAnimation(animation_mine_card);
        // The large offset carries the flash image past the card's visible area before each
        // restart.
        TranslateAnimation animation_mine_flash= new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, DensityUtil.dpToPx(context,1000)-mineFlash.getWidth(),
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation_mine_flash.setDuration(2000);//设置动画持续时间
        animation_mine_flash.setRepeatCount(Animation.INFINITE);//循环次数
        animation_mine_flash.setRepeatMode(Animation.RESTART);//设置重复时的动作
        mineFlash.startAnimation(animation_mine_flash);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //判断是否隐藏
        String deviceId = DeviceInfo.getDeviceId();
        ToastUtil.log("MineFragment onHiddenChanged hidden=" + hidden + ",JPush deviceId==", deviceId);
        // setupBanners is private and is called only here, so the banner list is rebuilt each time
        // the fragment is shown again after being hidden.
        if (!hidden) {
            //刷新banner
            setupBanners();
        }
    }

    /**
     * Builds banner items from MainActivity's list and wires two listeners: one loads each page's
     * image, the other opens the tapped banner's target page.
     */
    private void setupBanners(){
        final ArrayList<Banners> bannerItems = new ArrayList<>();

        // Throws ClassCastException if the host activity is not MainActivity.
        ArrayList<Banner> banners = ((MainActivity)context).getBanners();

        // With a null or empty list nothing is set, and the banner view keeps whatever data it had
        // before.
        if (banners != null && banners.size() > 0){

            for (int i = 0; i < banners.size(); i++) {
                Banners banner = new Banners();
                // The names are crossed on purpose: setLink stores the image address and setCover
                // stores the target page address. switchBanner reads getLink and onBannerClick
                // reads getCover, so changing one side means changing the other too.
                banner.setLink(banners.get(i).getImg());
                banner.setCover(banners.get(i).getUrl());
                bannerItems.add(banner);
            }

            recyclerViewBanner.setAutoPlay(true);
            recyclerViewBanner.setRvBannerDatas(bannerItems);
            recyclerViewBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
                @Override
                public void switchBanner(int pos, ImageView imageView) {
                    // The modulo lets the banner ask for positions past the end of the list. With
                    // 3 items, position 7 loads item 1. Both memory cache and disk cache settings
                    // are set explicitly for every load.
                    Glide.with(imageView.getContext()).load(bannerItems.get(pos % bannerItems.size()).getLink()).skipMemoryCache(false).
                            diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(0).dontAnimate().into(imageView);
                }
            });

            recyclerViewBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {
                @Override
                public void onBannerClick(int pos) {
                    // Unlike switchBanner, the click handler does not wrap the position. A
                    // position outside 0..size-1 is ignored.
                    if (pos >= 0 && pos < bannerItems.size()) {
                        String link = bannerItems.get(pos).getCover();
                        AdScreenFloatBean screenBean = new AdScreenFloatBean(23, link, "7");
                        // The click is recorded before the link check, so banners with a blank
                        // target are still counted.
                        com.braratia.lite4.ad.AdClickRecorder.getInstance().recordClick(screenBean);

                        // A blank target link records the click but opens no page.
                        if (!AppUtil.isBlank(link)) {
                            Intent intent = new Intent(context, AddValueActivity.class);
                            intent.putExtra("Url", link);
                            intent.putExtra("isShow", true);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据合伙人等级更新显示
     */
    private void updatePartnershipIcon(int level){
        // Levels 1 to 5 pick an icon. Any other value, including 0 or a negative, leaves iconRes
        // at 0 and hides the badge.
        int iconRes = 0;
        switch (level) {
            case 1: iconRes = R.mipmap.icon_partnership_lv1;break;
            case 2: iconRes = R.mipmap.icon_partnership_lv2;break;
            case 3: iconRes = R.mipmap.icon_partnership_lv3;break;
            case 4: iconRes = R.mipmap.icon_partnership_lv4;break;
            case 5: iconRes = R.mipmap.icon_partnership_lv5;break;
        }

        if (iconRes != 0){
            //显示
            Drawable drawable = ContextCompat.getDrawable(ClientApplication.appContext, iconRes);
            ivPartnershipLv.setImageDrawable(drawable);
            ivPartnershipLv.setVisibility(View.VISIBLE);
        }else{
            //隐藏
            ivPartnershipLv.setVisibility(View.GONE);
        }
    }

    /**
     * sp_config_as为0时显示话费兑换入口，默认值为1
     */
    @Override
    public void onResume() {
        super.onResume();
        // The default is 1, so the call-charge entry stays hidden unless the stored config sets
        // this key to exactly 0.
        int isAppShow = PrefsStore.preferences.getInt("sp_config_as", 1);
        exChangeCallCharge.setVisibility(isAppShow==0?View.VISIBLE:View.GONE);

        // Reloads only when the static flag allows it; see the field comment for how to skip one
        // reload.
        if (shouldReloadLogin){
            loginInfoStore = new PreferenceStore(context, "LoginInfo");
            String content = loginInfoStore.getContent();
            ToastUtil.log("MineFragment onResume hasContent==", !AppUtil.isBlank(content) + "");

            if (!AppUtil.isBlank(content)) {
                isLoggedIn = true;

                // A local variable that shadows the field, so only its token is used here and the
                // field login stays unchanged.
                Login login = new Gson().fromJson(content, Login.class);
                ToastUtil.log("MineFragment avatar====", login.getAvatar());

                // Returns at once if a user-info request is already in flight. The reply fills the
                // balances, avatar and name.
                fetchUserInfo(login.getToken());

            } else {
                // With no stored session, every balance resets to "0", the name and VIP tip go
                // back to their defaults, and the partner badge is hidden.
                isLoggedIn = false;
                gold.setText("0");
                balance.setText("0");
                name.setText(getResources().getString(R.string.name));
                activityBalance.setText("0");
                changeBalance.setText("0");

                memberIcon.setBackgroundResource(R.mipmap.no_vip);
                memberTip.setText(getResources().getString(R.string.belumjadi_member));

                //隐藏合伙人等级
                ivPartnershipLv.setVisibility(View.GONE);

                Glide.with(context).load("").skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.default_photo).dontAnimate().into(photo);
            }
        }
        // Set back to true in both branches, so a skip requested through the flag lasts for one
        // resume only.
        shouldReloadLogin = true;
    }

    /**
     * Public, as are openPersonalSettings, openMyIncome and openExchangeCash. Each one opens its
     * screen when signed in and otherwise starts phone login.
     */
    public void openFeedback() {
        if (isLoggedIn) {
            MobclickAgent.onEvent(context, "CustomFeedback");
            Intent intent = new Intent(context, FeedBackListActivity.class);
            startActivity(intent);
        } else {
            startLogin();
        }
    }

    public void openPersonalSettings() {
        if (isLoggedIn) {
            Intent intent = new Intent(context, PersonalSettingActivity.class);
            startActivity(intent);
        } else {
            startLogin();
        }
    }

    /**
     * 上报用户日志
     */
    private void uploadUserLog(){
        // Posts the token, a time value and a signature built from both. The reply carries tag 6,
        // which onEvent has no case for, so the reply is read and then dropped.
        String baseUrl = AppUtil.getBaseUrl(context);
        final String url = baseUrl + "/api/user/log";
        Map<String, String> map = new HashMap<>();
        String token = "";
        // With no session, or a session without a token, an empty token is both sent and signed.
        if (login!=null){
            if (login.getToken()!=null) token = login.getToken();
        }
        map.put("token", token);
        String time = AppUtil.currentTimeSeconds();
        map.put("t", time);
        // The signature covers the same token and time values that go into the form, so they have
        // to be computed first.
        String sign = AppUtil.buildTSign(context, token, time);
        map.put("sign", sign);
        final String token1 = token;
        // The post runs on a new thread, and the reply is delivered on the main thread through the
        // private bus.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccessRequest.doPostForm(context, url, map, token1, 6, eventBus);
            }
        }).start();
    }

    /**
     * 判定是否激活ad广告
     */
    private boolean isApEnabled(){
        // Reads the stored ParamsConfig JSON and passes its ap value to DeviceInfo.isApEnabled.
        // The ExchangeCallCharge tap calls this only after starting its page.
        PreferenceStore paramsStore = new PreferenceStore(context, "ParamsConfig");
        com.braratia.lite4.Model.Config config = new Gson().fromJson(paramsStore.getContent(), com.braratia.lite4.Model.Config.class);
        return DeviceInfo.isApEnabled(config.getAp());
    }

    /**
     * ButterKnife sends clicks on every listed id to this method. A new clickable id must be added
     * both to this list and to the switch, or its case never runs.
     */
    @OnClick({R.id.Photo, R.id.Name, R.id.MyIncome, R.id.Quit,
            R.id.Balance, R.id.ExchangeCash, R.id.ExchangeGold, R.id.InviteFriend, R.id.ChangeBalanceLLayout,
            R.id.GoldLLayout, R.id.AddValue, R.id.ExchangeCallCharge, R.id.SettingRlayout,
            R.id.ActivityBalanceLLayout, R.id.TotalLLayout,R.id.rl_partnership, R.id.rl_car_coupon, R.id.MemberRLayout})
    public void onEvent(View v) {
        switch (v.getId()) {
            case R.id.Photo:
            case R.id.Name://修改个人信息
                // Photo and Name open personal settings only when sp_config_as is 0. Otherwise the
                // tap does nothing, and it does not prompt login either.
                if (PrefsStore.preferences.getInt("sp_config_as", 1)==0){
                    openPersonalSettings();
                }
                break;
            case R.id.AddValue://网页
                // Needs a session and a non-blank wr value in ParamsConfig. Without the config
                // value the tap silently does nothing.
                if (isLoggedIn) {
                    MobclickAgent.onEvent(context, "AddValue");
                    PreferenceStore paramsStore = new PreferenceStore(context, "ParamsConfig");
                    com.braratia.lite4.Model.Config config = new Gson().fromJson(paramsStore.getContent(), com.braratia.lite4.Model.Config.class);
                    if (config != null && !AppUtil.isBlank(config.getWr())) {
                        // The page address is the base URL followed by the decoded wr value.
                        String addvalue = AppUtil.getBaseUrl(context) + Base64Utils.decode(config.getWr(), context);
                        Intent intent2 = new Intent(context, AddValueActivity.class);
                        intent2.putExtra("Url", addvalue);
                        intent2.putExtra("isShow", true);
                        startActivity(intent2);
                    }
                } else {
                    startLogin();
                }
                break;
            case R.id.ExchangeCash:
                openExchangeCash(0);
                break;
            case R.id.ExchangeGold:
                if (isLoggedIn) {
                    MobclickAgent.onEvent(context, "ExchangeGold");
                    startActivity(new Intent(context, ExchangeGoldActivity.class));
                } else {
                    startLogin();
                }
                break;
            // No login check here. The invite page opens for anyone, as long as wi is configured,
            // and without the isShow extra.
            case R.id.InviteFriend:
                MobclickAgent.onEvent(context, "InviteFriend");
                PreferenceStore paramsStore = new PreferenceStore(context, "ParamsConfig");
                com.braratia.lite4.Model.Config config = new Gson().fromJson(paramsStore.getContent(), com.braratia.lite4.Model.Config.class);
                if (config != null && !AppUtil.isBlank(config.getWi())) {
                    String invitefriend = AppUtil.getBaseUrl(context) + Base64Utils.decode(config.getWi(), context);
                    Intent intent2 = new Intent(context, AddValueActivity.class);
                    intent2.putExtra("Url", invitefriend);
                    startActivity(intent2);
                }
                break;
            case R.id.MemberRLayout:
                MobclickAgent.onEvent(context, "MemberCenter");
                PreferenceStore paramsStore7 = new PreferenceStore(context, "ParamsConfig");
                com.braratia.lite4.Model.Config config7 = new Gson().fromJson(paramsStore7.getContent(), com.braratia.lite4.Model.Config.class);
                // Checks that wr is configured but opens the fixed vip-center path, not the
                // decoded wr value. TitltFlag false is passed through to AddValueActivity.
                if (config7 != null && !AppUtil.isBlank(config7.getWr())) {
                    String addvalue = AppUtil.getBaseUrl(context) + "/web/vip-center";
                    Intent intent2 = new Intent(context, AddValueActivity.class);
                    intent2.putExtra("Url", addvalue);
                    intent2.putExtra("isShow", true);
                    intent2.putExtra("TitltFlag", false);
                    startActivity(intent2);
                }
                break;
            case R.id.ExchangeCallCharge:
                if (isLoggedIn) {
                    String exchangeCallChargeURL = AppUtil.getBaseUrl(context) + "/web/telephone-fare";
                    Intent intentCallCharge = new Intent(context, AddValueActivity.class);
                    intentCallCharge.putExtra("Url", exchangeCallChargeURL);
                    intentCallCharge.putExtra("isShow", true);
                    Log.i("Mine2ExchangeCallCharge", exchangeCallChargeURL);
                    startActivity(intentCallCharge);
                    // The ad check comes after startActivity, so if the ad shows, it appears over
                    // the call-charge page that was just started.
                    boolean adReady = com.braratia.lite4.ads.AdManager.getInstance().isAdReady("4");//广告是否就绪
                    if (isApEnabled()&&adReady) com.braratia.lite4.ads.AdManager.getInstance().showAd("4", null);
                } else {
                    startLogin();
                }
                break;

            case R.id.ChangeBalanceLLayout:
                if (isLoggedIn) {
                    Intent intent3 = new Intent(context, MyIncomeActivity.class);
                    // MyIncomeActivity takes Type 1 for change balance, 0 for gold and 2 for
                    // activity balance; the plain MyIncome tap sends no Type.
                    intent3.putExtra("Type", 1);
                    startActivity(intent3);

                } else {
                    startLogin();
                }
                break;
            case R.id.GoldLLayout:
                if (isLoggedIn) {
                    Intent intent4 = new Intent(context, MyIncomeActivity.class);
                    intent4.putExtra("Type", 0);
                    startActivity(intent4);
                } else {
                    startLogin();
                }
                break;
            case R.id.SettingRlayout:
                // Request code 3 lets onActivityResult act on result 48 (logout) or 49 (login)
                // sent back from settings.
                startActivityForResult(new Intent(context, CommonSettingActivity.class), 3);
                break;
            case R.id.MyIncome:
                openMyIncome();
                break;
            case R.id.Quit:
                MobclickAgent.onEvent(context, "Quit");
                // Shows the loading dialog and posts the logout request. Case 0 of onEvent
                // finishes the logout.
                logout();
                break;
        case R.id.ActivityBalanceLLayout:
            if (isLoggedIn) {
                Intent intent4 = new Intent(context, MyIncomeActivity.class);
                intent4.putExtra("Type", 2);
                startActivity(intent4);
            } else {
                startLogin();
            }
            break;
            case R.id.TotalLLayout:
                //总额
                if (isLoggedIn) {
                    MobclickAgent.onEvent(context, "TotalBalance");
                    Intent intent = new Intent(context, TotalBalanceActivity.class);
                    // Passes the values currently shown as text, so the total screen shows
                    // whatever the last user-info reply put in these views.
                    intent.putExtra("ActivityBalance", activityBalance.getText().toString());
                    intent.putExtra("ChangeBalance", changeBalance.getText().toString());
                    intent.putExtra("TotalBalance", balance.getText().toString());
                    startActivity(intent);
                } else {
                    startLogin();
                }
                break;
            case R.id.rl_partnership:
                //合伙人
                PreferenceStore paramsStore4 = new PreferenceStore(context, "ParamsConfig");
                com.braratia.lite4.Model.Config config4 = new Gson().fromJson(paramsStore4.getContent(), com.braratia.lite4.Model.Config.class);
                // Like InviteFriend, the partnership page opens without a login check, once wp is
                // configured.
                if (config4 != null && !AppUtil.isBlank(config4.getWp())) {
                    String partnership = AppUtil.getBaseUrl(context) + Base64Utils.decode(config4.getWp(), context);
                    Intent intent2 = new Intent(context, AddValueActivity.class);
                    intent2.putExtra("Url", partnership);
                    intent2.putExtra("isShow", true);
                    startActivity(intent2);
                }
                break;
            case R.id.rl_car_coupon:
                //车卡券
                if (isLoggedIn) {
                    MobclickAgent.onEvent(context, "cardList");
                    PreferenceStore paramsStore5 = new PreferenceStore(context, "ParamsConfig");
                    com.braratia.lite4.Model.Config config5 = new Gson().fromJson(paramsStore5.getContent(), com.braratia.lite4.Model.Config.class);
                    // Gated on wr being configured, like the member entry, but it opens the fixed
                    // cardList path.
                    if (config5 != null && !AppUtil.isBlank(config5.getWr())) {
                        String cardList = AppUtil.getBaseUrl(context) + "/web/cardList";
                        Intent intent2 = new Intent(context, AddValueActivity.class);
                        intent2.putExtra("Url", cardList);
                        intent2.putExtra("isShow", true);
                        intent2.putExtra("TitltFlag", false);
                        startActivity(intent2);
                    }
                } else {
                    startLogin();
                }
                break;
            default:
                break;

        }
    }

    public void openMyIncome() {
        if (isLoggedIn) {
            MobclickAgent.onEvent(context, "MyIncome");
            startActivity(new Intent(context, MyIncomeActivity.class));
        } else {
            startLogin();
        }
    }

    /**
     * The tap handler calls this with index 0. Other callers can pass a different index for
     * ExchangeCash2Activity to read as "Index".
     */
    public void openExchangeCash(int index) {
        ToastUtil.log("MineFragment gotoExchangeCash", isLoggedIn + "");
        if (isLoggedIn) {
            MobclickAgent.onEvent(context, "ExchangeCash");
            Intent intent1 = new Intent(context, ExchangeCash2Activity.class);
            intent1.putExtra("Index", index);

            startActivity(intent1);
        } else {
            startLogin();
        }
    }

    private void logout() {
        String baseUrl = AppUtil.getBaseUrl(context);
        final String url = baseUrl + "/api/user/logout";
        Map<String, String> map = new HashMap<>();
        String token = "";
        // If no session has been loaded into the field, an empty token is sent.
        if (!(login == null)) {
            token = login.getToken();
        }
        map.put("token", token);
        // Shown before the request starts. Case 0 of onEvent or the error handler dismisses it.
        showLoadingDialog();
        final String token1 = token;
        // The reply comes back tagged 0 on the private bus.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccessRequest.doPostForm(context, url, map, token1, 0, eventBus);
            }
        }).start();

    }

    /**
     * Sends the Account Kit account id, phone number, access token, device id and the signature
     * built in onActivityResult. On a successful reply the dialog stays up until the user-info
     * reply or an error dismisses it.
     */
    private void loginWithFacebook(final String accountId, String mobile, final String token, final String sign) {
        String baseUrl = AppUtil.getBaseUrl(context);
        final String url = baseUrl + "/api/facebook/login";
        Map<String, String> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("mobile", mobile);
        map.put("deviceId", deviceId);
        map.put("token", token);
        map.put("sign", sign);
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Tag 1 routes the reply to the login case of onEvent.
                AccessRequest.doPostForm(context, url, map, token, 1, eventBus);
            }
        }).start();
    }

    /**
     * Allows only one user-info request at a time. It is set to false when a request starts and
     * back to true by case 2, by the catch block for tag 2, and by the network-error handler.
     */
    private boolean canRequestUserInfo = true;

    private void fetchUserInfo(String token) {
        // Returns without doing anything while a request is pending, so a second onResume during a
        // slow reply does not send a duplicate.
        if(!canRequestUserInfo)return;
        String baseUrl = AppUtil.getBaseUrl(context);
        final String url = baseUrl + "/api/user/info";
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Set before the thread starts, so a call that arrives before the reply is refused.
        canRequestUserInfo = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccessRequest.doPostForm(context, url, map, token, 2, eventBus);
            }
        }).start();
    }

    /**
     * Called from case 2 of onEvent. Unlike the other request methods it starts no thread, so the
     * post runs on the caller's thread. The reply is tagged 5.
     */
    private void fetchVipInfo(String token) {
        String baseUrl = AppUtil.getBaseUrl(context);
        final String url = baseUrl + "/api/vip/info";
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        AccessRequest.doPostForm(context, url, map, token, 5, eventBus);
    }

    /**
     * Receives every successful response posted to the private bus. The tag picks which model type
     * the body is parsed into.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> commonResponse) {
        String jsonString = "";
        try {
            // The body is read once here and kept in jsonString, which the catch block also uses
            // in its report.
            jsonString = commonResponse.getResponse().body().string();
            ToastUtil.log("MineFragment code===", commonResponse.getCode() + ",resultLength=" + jsonString.length());
            switch (commonResponse.getCode()) {
                case 0:
                    // Logout reply. A status of "200" clears the stored session and views; any
                    // other status shows the server message.
                    CommonResultData<Login> loginCommonResultData = new Gson().fromJson(jsonString, new TypeToken<CommonResultData<Login>>() {
                    }.getType());
                    dismissLoadingDialog();
                    if (loginCommonResultData.getStatus().getCode().equals("200")) {
                        loginInfoStore.setContent("");
                        gold.setText("0");
                        balance.setText("0");
                        name.setText(getResources().getString(R.string.name));
                        Glide.with(context).load("").skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.default_photo).dontAnimate().into(photo);
                        activityBalance.setText("0");
                        changeBalance.setText("0");
                        // Ends the Account Kit session before startLogin, which resets the same
                        // views again and opens phone login at once.
                        AccountKit.logOut();
                        //跳转到登录页面
                        startLogin();
                    } else {
                        ToastUtil.showToast(context, loginCommonResultData.getStatus().getMessage());
                    }
                    break;
                case 1:
                    CommonResultData<Login> responseLoginCommonResultData = new Gson().fromJson(jsonString, new TypeToken<CommonResultData<Login>>() {
                    }.getType());

                    // Login reply. On "200" the session is saved, the user-info fetch starts, and
                    // the flags other screens read are set.
                    if (responseLoginCommonResultData.getStatus().getCode().equals("200")) {
                        //登录成功
                        responseLoginCommonResultData.getData().setLogin(true);

                        loginInfoStore = new PreferenceStore(context, "LoginInfo");
                        loginInfoStore.setContent(new Gson().toJson(responseLoginCommonResultData.getData()));

                        // From here on, this session supplies the tokens for logout, VIP and log
                        // requests.
                        login = responseLoginCommonResultData.getData();

                        isLoggedIn = true;

                        fetchUserInfo(login.getToken());

                        EventBus.getDefault().post(new GotoClass.refreshNewsCategory());
                        // Static flags that HomeNewsFragment and Permissions read. This code only
                        // sets them; it never clears them.
                        if (1==responseLoginCommonResultData.getData().getIsNewUser()){
                            HomeNewsFragment.personalTipPending = true;
                        }
                        if ("1".equals(responseLoginCommonResultData.getData().
                                getOlduser_first_loin_newapp_pop())) {//老用户首次登录新版本后弹窗
                            HomeNewsFragment.scanPicturePending = true;
                        }
                        com.braratia.lite4.Controller.Permissions.loginStateChanged = true;
                        PreferenceStore paramsStore = new PreferenceStore(context, "ParamsConfig");
                        String configJson = paramsStore.getContent();
                        com.braratia.lite4.Model.Config config;
                        // The three profile fields are merged into the stored config, keeping its
                        // other values. An empty store starts from a new Config.
                        if (!AppUtil.isBlank(configJson)) {
                            config = new Gson().fromJson(configJson, com.braratia.lite4.Model.Config.class);
                        }else {
                            config = new com.braratia.lite4.Model.Config();
                        }
                        config.setIs_perfect(responseLoginCommonResultData.getData().getIs_perfect());
                        config.setPersonal_url(responseLoginCommonResultData.getData().getPersonal_url());
                        config.setNewbie_task_reward(responseLoginCommonResultData.getData().getNewbie_task_reward());
                        paramsStore.setContent(new Gson().toJson(config));
                    } else {
                        dismissLoadingDialog();
                        ToastUtil.showToast(context, responseLoginCommonResultData.getStatus().getMessage());
                    }
                    break;
                case 2:
                    // The dialog is dismissed and the request guard reset before the status check,
                    // so a non-"200" reply also allows the next fetch.
                    dismissLoadingDialog();
                    canRequestUserInfo = true;
                    CommonResultData<BalanceResult> commonResultData = new Gson().fromJson(jsonString, new TypeToken<CommonResultData<BalanceResult>>() {
                    }.getType());
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        BalanceResult balanceResult=commonResultData.getData();
                        // With no data, the method returns before the fields below are touched.
                        // The dialog has already been dismissed at the top of this case.
                        if (balanceResult==null)return;
                        // The server's partner type picks the badge through updatePartnershipIcon.
                        updatePartnershipIcon(balanceResult.getPartnerType());
                        balance.setText(balanceResult.getTotal_balance());
                        gold.setText(balanceResult.getGold());
                        inviterAward = balanceResult.getInviter_award();
                        activityBalance.setText(balanceResult.getActivity_balance());
                        changeBalance.setText(balanceResult.getChange_balance());

                        // Re-reads the stored session and overwrites only the balance and profile
                        // fields, so the stored token and other login data survive.
                        loginInfoStore = new PreferenceStore(context, "LoginInfo");
                        String loginInfo = loginInfoStore.getContent();
                        if (!AppUtil.isBlank(loginInfo)) {
                            login = new Gson().fromJson(loginInfo, Login.class);
                        } else {
                            login = new Login();
                        }
                        login.setBalance(commonResultData.getData().getTotal_balance());
                        login.setActivityBalance(commonResultData.getData().getActivity_balance());
                        login.setChangeBalance(commonResultData.getData().getChange_balance());
                        login.setAvatar(commonResultData.getData().getAvatar());
                        login.setMobile(commonResultData.getData().getMobile());
                        login.setNickname(commonResultData.getData().getUsername());
                        loginInfo = new Gson().toJson(login);
                        loginInfoStore.setContent(loginInfo);

                        // A blank avatar shows the default photo directly instead of starting a
                        // Glide load.
                        if (!AppUtil.isBlank(login.getAvatar())) {
                            Glide.with(context).load(login.getAvatar()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(R.mipmap.default_photo).dontAnimate().into(photo);
                        }else{
                            photo.setImageResource(R.mipmap.default_photo);
                        }
                        if (!AppUtil.isBlank(commonResultData.getData().getUsername())) {
                            name.setText(commonResultData.getData().getUsername());
                        } else {
                            name.setText(getResources().getString(R.string.name));
                        }
                        //如果首页在等待刷新，通知HomeFragment 刷新
                        if (pendingMainRefresh) {
                            pendingMainRefresh = false;
                            MainActivity mainActivity = (MainActivity) (context);
                            mainActivity.selectHomeTab();
                        }
                        // Uses the token of the session that was just re-read from storage.
                        fetchVipInfo(login.getToken());
                        boolean isEmulator = EmulatorCheck.isEmulator();
                        boolean reportState = EmulatorCheck.reportEmulatorState();
                        // The log upload is sent when either emulator check returns true.
                        if (isEmulator || reportState) {
                            uploadUserLog();
                        }
                    }
                    break;
                // On "200" MainActivity refreshes its work-order tip. Any other status is ignored
                // here.
                case 3:
                    dismissLoadingDialog();
                    CommonResultData<Boolean> commonResultData2 = new Gson().fromJson(jsonString, new TypeToken<CommonResultData<Boolean>>() {
                    }.getType());
                    if (commonResultData2.getStatus().getCode().equals("200")) {
                        MainActivity mainActivity = (MainActivity) (context);
                        mainActivity.updateWorkOrderTip();
                    }
                    break;
                case 4:
                    dismissLoadingDialog();
                    CommonResultData<NoticeStatus> noticeStatusCommonResultData = new Gson().fromJson(jsonString, new TypeToken<CommonResultData<NoticeStatus>>() {
                    }.getType());
                    break;
                // VIP reply. On "200" it sets the member icon, the tip text and the bonus line on
                // the card.
                case 5:
                    dismissLoadingDialog();
                    CommonResultData<Member> memberCommonResultData = new Gson().fromJson(jsonString, new TypeToken<CommonResultData<Member>>() {
                    }.getType());

                    if (memberCommonResultData.getStatus().getCode().equals("200")) {
                        // is_vip "1" with the experience type shows the experience icon, is_vip
                        // "1" with any other type shows the VIP icon, and anything else shows the
                        // non-VIP icon.
                        if (memberCommonResultData.getData().getIs_vip().equals("1")) {
                            if (memberCommonResultData.getData().getVip_type().equals(com.braratia.lite4.Controller.Permissions.experienceVipType)) {
                                memberIcon.setBackgroundResource(R.mipmap.icon_experiencevip);
                            } else {
                                memberIcon.setBackgroundResource(R.mipmap.yes_vip);
                            }
                        } else {
                            memberIcon.setBackgroundResource(R.mipmap.no_vip);
                        }
                        memberTip.setText(memberCommonResultData.getData().getVip_info());
                        String member = memberCommonResultData.getData().getVip_bonus();
                        // Fills the same member format string used in onActivityCreated, this time
                        // with the server's bonus.
                        mineCard.setText(String.format(getResources().getString(R.string.member), member));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any parse failure or null status ends up here. The dialog is dismissed, the guard is
            // reset only for tag 2, and the report carries the tag, the URI and the raw body.
            dismissLoadingDialog();
            if (commonResponse.getCode() == 2) {
                canRequestUserInfo = true;
            }
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("MineFragment onEvent 接口编号：" + commonResponse.getCode() + ",uri=" + commonResponse.getUri()
                    + ",后台返回结果:" + jsonString + ",异常:" + e.toString(), getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonErrorException) {
        // Network failures for any tag arrive here. The guard is reset whatever the tag, so a
        // failed user-info request can be retried on the next resume.
        dismissLoadingDialog();
        canRequestUserInfo = true;
        ToastUtil.showToast(context, R.string.network_exception);
        ToastUtil.log("LoginActivity 异常：", commonErrorException.getE().toString());
        ExceptionLogger.reportException("MineFragment onEvent CommonError 接口编号：" + commonErrorException.getCode() + ",uri="
                + commonErrorException.getUri() + ",异常:" + commonErrorException.getE().toString(), getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreated on the private bus.
        eventBus.unregister(this);//解除订阅
    }


    /**
     * Clears the stored session and the shown balances, ends any Account Kit session, and opens
     * Account Kit phone login asking for an access token. The result comes back to
     * onActivityResult with accountKitRequestCode. The loading dialog is dismissed at the end
     * because the logout and login paths arrive here with it still showing.
     */
    public void startLogin() {
        isLoggedIn = false;
        loginInfoStore = new PreferenceStore(context, "LoginInfo");
        loginInfoStore.setContent("");
        gold.setText("0");
        balance.setText("0");
        name.setText(getResources().getString(R.string.name));
        activityBalance.setText("0");
        changeBalance.setText("0");
        AccountKit.logOut();
        MobclickAgent.onEvent(context, "Login");
        deviceId = DeviceInfo.getDeviceId();
        Intent intent = new Intent(context, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        startActivityForResult(intent, accountKitRequestCode);
        dismissLoadingDialog();
    }

    /**
     * Refreshed right before each login attempt and sent as deviceId with the login request.
     */
    private String deviceId = "";
    /**
     * Taken from the user-info reply in case 2.
     */
    private String inviterAward = "";
    private int counter = 0;
    private String extraInfo = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ToastUtil.log("Mine2Fragment ", "requestCode=" + requestCode);
        // Errors show the Account Kit message, and a cancel does nothing. Otherwise the current
        // account is fetched asynchronously, and its id, phone number and the access token feed
        // loginWithFacebook.
        if (requestCode == accountKitRequestCode) {
            try {
                // Any exception thrown in the synchronous part of this branch, such as from a null
                // data intent, is caught below and reported instead of crashing the fragment.
                final AccountKitLoginResult accountKitLoginResult = data.getParcelableExtra("account_kit_log_in_result");
                if (accountKitLoginResult.getError() != null) {
                    final String toastMessage = accountKitLoginResult.getError().getErrorType().getMessage();
                    ToastUtil.showToast(context, toastMessage);
                } else if (accountKitLoginResult.wasCancelled()) {
                    // 登录已取消，不处理
                } else {
                    if (accountKitLoginResult.getAccessToken() != null) {
                        String accountKitId = "Success: " + "accountId=" + accountKitLoginResult.getAccessToken().getAccountId() + ",accessToken=" + accountKitLoginResult.getAccessToken().getToken();
                    } else {
                        final String toastMessage = String.format(
                                "Success:%s...",
                                accountKitLoginResult.getAuthorizationCode().substring(0, 10));
                    }

                    // Asynchronous. The server login starts only from onSuccess, and onError does
                    // nothing, so a failed account lookup leaves the user signed out.
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {

                        @Override
                        public void onSuccess(final Account account) {
                            final String accountKitId = account.getId();
                            PhoneNumber phoneNumber = account.getPhoneNumber();
                            String phoneNumberString = "";
                            if (phoneNumber != null) {
                                phoneNumberString = phoneNumber.toString();
                            }
                            // Refreshed so the signature and the later form carry the same device
                            // id.
                            deviceId = DeviceInfo.getDeviceId();
                            String email = account.getEmail();
                            // The signature covers the account id, phone number, access token and
                            // device id. loginWithFacebook sends the same values, so they must not
                            // change between the two calls.
                            final String sign = AppUtil.buildAccountSign(context, accountKitId, phoneNumberString, accountKitLoginResult.getAccessToken().getToken(), deviceId);
                            ToastUtil.log("MineFragment accountKitId=", accountKitId + ",phoneNumberString=" + phoneNumberString + ",email=" + email);
                            loginWithFacebook(accountKitId, phoneNumberString, accountKitLoginResult.getAccessToken().getToken(), sign);
                            MobclickAgent.onProfileSignIn("FaceBookLogin", phoneNumberString);
                        }

                        @Override
                        public void onError(AccountKitError accountKitError) {

                        }
                    });
                }
            } catch (Exception e) {
                ToastUtil.log("MineFragment onActivityResult 异常：", e.toString());
                e.printStackTrace();
                ExceptionLogger.reportException("MineFragment onActivityResult 异常:" + e.toString(), context);
            }

        } else if (requestCode == 1) {
            //如果首页在等待刷新，通知HomeFragment 刷新
            if (pendingMainRefresh) {
                // Cleared before switching tabs so the home refresh runs once for the pending
                // request.
                pendingMainRefresh = false;
                MainActivity mainActivity = (MainActivity) (context);
                mainActivity.selectHomeTab();
            }
        } else if (requestCode == 2) {
            // 不处理
        } else if (requestCode == 3 && resultCode == 48) {
            //从CommonSettingActivity 退出登录
            MobclickAgent.onEvent(context, "Quit");
            // Result 48 from the settings screen (request code 3) logs out through the same path
            // as the Quit tap; result 49 starts phone login instead.
            logout();
        } else if (requestCode == 3 && resultCode == 49) {
            //从CommonSettingActivity 登录
            startLogin();
        }
    }


    /**
     * 显示自定义的加载dialog
     */
    public void showLoadingDialog() {
        // The dialog can be closed with Back but not by touching outside it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Calling this again while the dialog is showing has no effect.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏自定义的加载dialog
     */
    public void dismissLoadingDialog() {
        // Safe to call before the dialog exists or when it is already hidden, which is why every
        // reply path calls it without checking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Static, so any screen can set it. It is consumed by case 2 of onEvent or by a return with
     * request code 1, whichever comes first.
     */
    public static boolean pendingMainRefresh = false;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are released, so replies that arrive later must not depend
        // on them.
        unbinder.unbind();
    }
}
