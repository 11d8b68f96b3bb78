/*
 * Hosts the home news screen: a scrollable tab strip bound to a pager whose pages are built from a
 * category list sent by the server. Requests run on plain background threads through
 * AccessRequest, tagged with request codes 0, 1 and 3, and their results return through a
 * fragment-private EventBus to the main-thread onEvent handlers, which switch on that code. The
 * version response also carries a config, which is stored under "ParamsConfig" and drives the
 * update prompt, the popups, the activity-center icon and the analytics setup. Static pending
 * flags and a pending tab name carry work across activity results and visibility changes, and are
 * consumed in onHiddenChanged and loadTabData.
 */
package com.braratia.lite4.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Activity.AddChannelActivity;
import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.ArticalSearchActivity;
import com.braratia.lite4.Activity.MessageCenterActivity;
import com.braratia.lite4.Activity.PersonalInfoActivity;
import com.braratia.lite4.Activity.ScanPictureActivity;
import com.braratia.lite4.Activity.TipActivity;
import com.braratia.lite4.Adapter.TabFragmentStatePagerAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.Base64Utils;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.DialogUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.Permissions;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.UpdateManager;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.NewsCategory;
import com.braratia.lite4.Model.NoticeStatus;
import com.braratia.lite4.Model.Version;
import com.braratia.lite4.R;
import com.braratia.lite4.ad.AdScreenManager;
import com.braratia.lite4.util.PrefsStore;
import com.braratia.lite4.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscribes to its own EventBus instance; the two onEvent overloads are chosen by the posted
 * type, CommonResponse for replies and CommonError for failures.
 */
public class HomeNewsFragment extends Fragment {
    @BindView(R.id.channelTab)
    TabLayout channelTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.ActivityCenter)
    ImageView activityCenter;
    @BindView(R.id.MessageRed)
    ImageView messageRed;

    private View rootView;
    private Context context;

    private TabFragmentStatePagerAdapter pagerAdapter;
    /**
     * Categories and fragments are parallel lists: entry i of one describes page i of the other,
     * and both are rebuilt together on each successful category response.
     */
    private ArrayList<NewsCategory> categories;
    private List<Fragment> fragments;
    /**
     * Private bus handed to every AccessRequest call in this class, so its replies reach only this
     * fragment; registered in onActivityCreated and unregistered in onDestroy.
     */
    private EventBus eventBus;
    private AlertDialog loadingDialog;
    private PreferenceStore prefs;
    private String token;
    /**
     * Static, so a tab chosen in the channel editor outlives this instance; a non-blank value
     * makes the next category load or loadTabData jump to that tab, and it is reset to "" once a
     * matching tab is loaded.
     */
    private static String pendingTabName = "";
    /**
     * These static flags are consumed in onHiddenChanged when the fragment becomes visible, and
     * each is cleared only after its dialog or screen has actually been started; adGuidePending is
     * set by applyConfig.
     */
    public static boolean personalTipPending = false;
    public static boolean scanPicturePending = false;
    public static boolean adGuidePending = false;

    /**
     * Holds the most recently created link-type page; when several categories have type "link",
     * only the last one stays referenced here.
     */
    public LoanFragment loanFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_news, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity serves as the context for every preference store, request and dialog
        // below.
        context = getActivity();
        ButterKnife.bind(this, rootView);
        // A fresh instance rather than the default bus: events posted to it reach only this
        // fragment, while events meant for other screens go through EventBus.getDefault().
        eventBus = new EventBus();
        eventBus.register(this);

        prefs = new PreferenceStore(context, "LoginInfo");
        token = prefs.getContent();

        // Both lists must exist before the category request starts, because the response handler
        // clears and refills them.
        categories = new ArrayList<>();
        channelTab.setTabMode(TabLayout.MODE_SCROLLABLE);

        fragments = new ArrayList<>();

        loadCategories();
        // Deferring the update check by 5000 ms means it runs after the category and notice
        // requests below have already been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAppUpdate();
            }
        }, 5000);
        fetchNoticeStatus();
    }

    /**
     * Sends a GET with the installed version name as app_version; the reply comes back as request
     * code 1 and is handled by applyConfig. With no stored login the token is an empty string.
     */
    private void checkAppUpdate() {
        try {
            String content = new PreferenceStore(context, "LoginInfo").getContent();
            Login loginData = new Gson().fromJson(content, Login.class);
            String token = loginData != null ? loginData.getToken() : "";
            // Looking up this app's own package can only fail with NameNotFoundException, which is
            // caught below; in that case no request is sent.
            String appVerName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            final String url = AppUtil.getBaseUrl(context) + "/api/check/appversion?app_version=" + appVerName;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on its own thread; any failure here is reported, and the outcome is
                        // expected back on the private bus passed in.
                        AccessRequest.doGet(context, url, token, 1, eventBus);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.reportException("HomeNewsFragment updateApp 异常:" + e.toString(), context);
                    }
                }
            });
            thread.start();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ToastUtil.log("HomeNewsFragment updateApp 异常：", e.toString());
            ExceptionLogger.reportException("HomeNewsFragment updateApp 异常:" + e.toString(), context);
        }
    }

    /**
     * Posts the token as a form field and tags the request with code 0, whose reply rebuilds the
     * tabs; an empty token is sent when no login is stored.
     */
    private void loadCategories() {
        String content = new PreferenceStore(context, "LoginInfo").getContent();
        Login loginData = new Gson().fromJson(content, Login.class);
        String token = "";
        if (loginData != null)
            token = loginData.getToken();

        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        final String url = AppUtil.getBaseUrl(context) + "/api/article/category";
        // token is reassigned above, so it is not effectively final and the anonymous Runnable
        // needs this final copy.
        final String token2 = token;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccessRequest.doPostForm(context, url, params,token2, 0, eventBus);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionLogger.reportException("HomeNewsFragment getNewsCategory 异常:" + e.toString(), context);
                }
            }
        });
        thread.start();
    }

    /**
     * Runs on the main thread, so views can be touched directly. The body is read once into
     * result, because an OkHttp body can be consumed only once; any exception from reading or
     * parsing is caught at the end and reported with the raw result and request code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            if (response.getResponse().body() != null)
                result = response.getResponse().body().string();
            else
                result = null;
            dismissLoadingDialog();
            ToastUtil.logLong("HomeNewsFragment code===", response.getCode() + ",url=" + response.getResponse().request().url() + ",result=" + result);
            // Keyed by the request code given to AccessRequest: 0 is categories, 1 is version and
            // config, 3 is notification status, and 2 reads a string reward and opens TipActivity.
            switch (response.getCode()) {
                case 0:
                    CommonResultData<ArrayList<NewsCategory>> data =
                            new Gson().fromJson(result, new TypeToken<CommonResultData<ArrayList<NewsCategory>>>() {
                            }.getType());
                    // A missing payload or any status other than "200" leaves the current tabs
                    // unchanged.
                    if (data == null || !data.getStatus().getCode().equals("200")) {
                        return;
                    }
                    categories.clear();
                    fragments.clear();
                    fragments = null;
                    fragments = new ArrayList<>();
                    categories.addAll(data.getData());
                    // Each category becomes one page whose arguments hold Name, Slug and Type;
                    // loadTabData later finds pages by matching Name. Type "link" gets a
                    // LoanFragment and every other type a NewsListFragment.
                    for (NewsCategory category : categories) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Name", category.getName());
                        bundle.putString("Slug", category.getSlug());
                        bundle.putString("Type", category.getType());
                        if ("link".equals(category.getType())) {
                            loanFragment = new LoanFragment();
                            loanFragment.setArguments(bundle);
                            fragments.add(loanFragment);
                        } else {
                            NewsListFragment newsListFragment = new NewsListFragment();
                            newsListFragment.setArguments(bundle);
                            fragments.add(newsListFragment);
                        }
                    }
                    // A new adapter replaces the old one, so a reload after editing channels
                    // rebuilds every page from the fresh list.
                    pagerAdapter = new TabFragmentStatePagerAdapter(getChildFragmentManager(), categories, fragments, context);
                    viewPager.setAdapter(pagerAdapter);
                    // Keeps up to 5 pages on each side of the current one alive, so switching
                    // among nearby tabs does not recreate them.
                    viewPager.setOffscreenPageLimit(5);
                    channelTab.setupWithViewPager(viewPager);
                    // The adapter's custom tab views carry the title view Content and the
                    // ActivityBalanceIcon view that the listener below styles.
                    for (int i = 0; i < channelTab.getTabCount(); i++) {
                        channelTab.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
                    }

                    // Selecting or reselecting a tab turns its title black, shows its
                    // ActivityBalanceIcon and reloads its first page; unselecting turns the title
                    // grey and hides the icon.
                    channelTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            if (tab.getCustomView() != null) {
                                TextView title = tab.getCustomView().findViewById(R.id.Content);
                                if (title != null) {
                                    title.setTextColor(getResources().getColor(R.color.black));
                                    loadTabData(title.getText().toString(), false);
                                }

                                TextView indicator = tab.getCustomView().findViewById(R.id.ActivityBalanceIcon);
                                if (indicator != null)
                                    indicator.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            if (tab.getCustomView() != null) {
                                TextView title = tab.getCustomView().findViewById(R.id.Content);
                                if (title != null) {
                                    title.setTextColor(getResources().getColor(R.color.hint_color9));
                                }

                                TextView indicator = tab.getCustomView().findViewById(R.id.ActivityBalanceIcon);
                                if (indicator != null)
                                    indicator.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                            if (tab.getCustomView() != null) {
                                TextView title = tab.getCustomView().findViewById(R.id.Content);
                                if (title != null) {
                                    title.setTextColor(getResources().getColor(R.color.black));
                                    loadTabData(title.getText().toString(), false);
                                }

                                TextView indicator = tab.getCustomView().findViewById(R.id.ActivityBalanceIcon);
                                if (indicator != null)
                                    indicator.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // setupWithViewPager has already selected tab 0 before the listener was
                    // attached, so that first tab is styled and loaded by hand here. When a
                    // pending tab name exists, that tab is loaded instead and the pager jumps to
                    // it.
                    View view = channelTab.getTabAt(0).getCustomView();
                    if (view != null) {
                        TextView indicator = view.findViewById(R.id.ActivityBalanceIcon);
                        if (indicator != null)
                            indicator.setVisibility(View.VISIBLE);

                        TextView title = view.findViewById(R.id.Content);
                        if (title != null) {
                            title.setTextColor(getResources().getColor(R.color.black));

                            if (AppUtil.isBlank(HomeNewsFragment.pendingTabName))
                                loadTabData(title.getText().toString(), false);
                            else
                                loadTabData(HomeNewsFragment.pendingTabName, true);
                        }
                    }
                    break;
                case 1:
                    CommonResultData<Version> versionData =
                            new Gson().fromJson(result, new TypeToken<CommonResultData<Version>>() {
                            }.getType());
                    // The version reply carries the server config; applyConfig returns at once
                    // when the reply or its config is missing.
                    applyConfig(versionData);
                    break;
                case 3:
                    CommonResultData<NoticeStatus> noticeData =
                            new Gson().fromJson(result, new TypeToken<CommonResultData<NoticeStatus>>() {
                            }.getType());
                    // The red dot follows hasNewNotification only on status "200", but the data
                    // object is posted to the default bus for other screens either way.
                    if (noticeData.getStatus().getCode().equals("200")) {
                        if (noticeData.getData().isHasNewNotification())
                            messageRed.setVisibility(View.VISIBLE);
                        else
                            messageRed.setVisibility(View.GONE);
                    }
                    EventBus.getDefault().post(noticeData.getData());
                    break;
                case 2:
                    CommonResultData<String> addGoldData =
                            new Gson().fromJson(result, new TypeToken<CommonResultData<String>>() {
                            }.getType());

                    // On status "200" TipActivity shows the returned text; request code 1 makes
                    // its return post a Login event in onActivityResult.
                    if (addGoldData.getStatus().getCode().equals("200")) {
                        Intent intent = new Intent(context, TipActivity.class);
                        intent.putExtra("Type", "0");
                        intent.putExtra("Tip", addGoldData.getData());
                        startActivityForResult(intent, 1);
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.log("HomeNewsFragment onEvent 接口编号:" + response.getCode() + ",异常:" + e.toString(), "");
            // The report includes the raw server text, so a parse failure can be matched to the
            // payload that caused it.
            ExceptionLogger.reportException("HomeNewsFragment onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果内容：" + result + ",异常:" + e.toString(), context);
        }
    }

    /**
     * Persists the config, decodes its fields with Base64Utils, then uses it to pick which prompt
     * to show and how to start analytics. The whole body is guarded, so an exception at any step
     * is logged and every later step is skipped.
     */
    private void applyConfig(CommonResultData<Version> data) {
        if (data == null || data.getConfig() == null)
            return;

        try {
            Config config = data.getConfig();
            String jsonStr = new Gson().toJson(config);
            // Stored as JSON under "ParamsConfig"; the ActivityCenter click and onHiddenChanged
            // read it back from there.
            new PreferenceStore(context, "ParamsConfig").setContent(jsonStr);

            String ak = Base64Utils.decode(config.getLa(), context);
            String sk = Base64Utils.decode(config.getLs(), context);
            String accessEndPoint = Base64Utils.decode(config.getLe(), context);
            String project = Base64Utils.decode(config.getLp(), context);
            String logStore = Base64Utils.decode(config.getLl(), context);
            String wsUrl = Base64Utils.decode(config.getAa(), context);
            String WU = Base64Utils.decode(config.getAu(), context);
            String WM = Base64Utils.decode(config.getAc(), context);
            String WR = Base64Utils.decode(config.getAj(), context);
            String WI = Base64Utils.decode(config.getAn(), context);
            String ak2 = Base64Utils.decode(config.getWu(), context);
            String sk2 = Base64Utils.decode(config.getWm(), context);
            String accessEndPoint2 = Base64Utils.decode(config.getWr(), context);
            String project2 = Base64Utils.decode(config.getWi(), context);
            String logStore2 = Base64Utils.decode(config.getWa(), context);
            String ali_activity = Base64Utils.decode(config.getAp(), context);

            PrefsStore.putValue("sp_config_as", config.getAs());

            // The activity-center icon is shown only when the decoded Wa field is non-blank, the
            // same field that its click handler appends to the base URL.
            if (AppUtil.isBlank(logStore2))
                activityCenter.setVisibility(View.GONE);
            else
                activityCenter.setVisibility(View.VISIBLE);

            // Status "200" hands the version data to UpdateManager; any other status falls through
            // to either the registration popup or the ad popup, never both.
            if (data.getStatus().getCode().equals("200"))
                new UpdateManager(context, data.getData(), eventBus).show();
            else {
                long lastShown = PrefsStore.preferences.getLong("isshowregpop", 0);
                String loginJson = new PreferenceStore(ClientApplication.appContext, "LoginInfo").getContent();
                // The registration popup needs the server flag "1", TimeUtils.isExpired on the
                // last shown time (0 when never shown) and no stored login. Showing it records the
                // current time, so the expiry check starts over.
                if ("1".equals(data.getConfig().getIs_show_reg_pop()) && TimeUtils.isExpired(lastShown) && AppUtil.isBlank(loginJson)) {
                    showPersonalTipDialog(data.getConfig().getPersonal_url(),data.getConfig().getNewbie_task_reward());
                    PrefsStore.putValue("isshowregpop", TimeUtils.currentTime());
                }else{
                    // Otherwise one popup ad is taken from AdScreenManager;
                    // Permissions.adPopupShown is set before the ad is shown, so later config
                    // replies skip the ad popup while the flag stays true.
                    AdScreenFloatBean bean = AdScreenManager.takePopAd();
                    if (null != bean && !Permissions.adPopupShown) {
                        Permissions.adPopupShown = true;
                        showAdPopup(bean);
                    }
                }
            }
            // Independent of the branch above, so when is_perfect is "0" this tip can appear
            // alongside the update prompt or another popup, unless personalTipPending is set.
            if ("0".equals(data.getConfig().getIs_perfect()) && !personalTipPending)
                showPersonalTipDialog(data.getConfig().getPersonal_url(),data.getConfig().getNewbie_task_reward());
            ToastUtil.log("HomeNewsFragment isAdGuide====", data.getConfig().getIs_ad_guide());
            // The guide image is not shown here; the flag is consumed the next time the fragment
            // becomes visible.
            if ("1".equals(data.getConfig().getIs_ad_guide())) {
                HomeNewsFragment.adGuidePending = true;
            }
            PreferenceStore youmengStore = new PreferenceStore(context, "YouMengFile");
            // The first run picks the analytics key from Ym (1 picks analyticsAppKey, anything
            // else statisticsAppKey) and stores it under "YouMengFile"; later runs start with the
            // stored key, so the first choice holds even if Ym changes.
            if (AppUtil.isBlank(youmengStore.getContent())) {
                if (data.getConfig().getYm() == 1) {
                    UMConfigure.init(getActivity(), ClientApplication.analyticsAppKey, ClientApplication.facebookChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
                    MobclickAgent.setScenarioType(getActivity(), MobclickAgent.EScenarioType.E_UM_NORMAL);
                    youmengStore.setContent(ClientApplication.analyticsAppKey);
                } else {
                    UMConfigure.init(getActivity(), ClientApplication.statisticsAppKey, ClientApplication.facebookChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
                    MobclickAgent.setScenarioType(getActivity(), MobclickAgent.EScenarioType.E_UM_NORMAL);
                    youmengStore.setContent(ClientApplication.statisticsAppKey);
                }
            } else {
                String appKey = youmengStore.getContent();
                UMConfigure.init(getActivity(), appKey, ClientApplication.facebookChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
                MobclickAgent.setScenarioType(getActivity(), MobclickAgent.EScenarioType.E_UM_NORMAL);
            }

            // access key and secret key are not written to the log
            ToastUtil.log("HomeNewsFragment ak=", "***,sk=***,endPoint=" + accessEndPoint + ",project=" + project + ",logStore=" + logStore);
            ToastUtil.log("HomeNewsFragment aa=", ",aa=" + wsUrl + ",au=" + WU + ",ac=" + WM + ",aj=" + WR + ",an=" + WI + ",WU=" + ak2 + ",WM=" + sk2 + ",WR=" + accessEndPoint2 + ",WI=" + project2 + ",WA=" + logStore2 + ",YM=" + data.getConfig().getYm());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.log("HomeNewsFragment test 异常:", e.toString());
        }
    }

    /**
     * Loads the first page of the tab whose Name argument equals tabName. Posting with a 300 ms
     * delay runs the lookup after the main-thread work in progress, such as the adapter setup in
     * onEvent, has finished.
     */
    private void loadTabData(final String tabName, final boolean directLoad) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every page with a matching Name is loaded; with duplicate names and directLoad
                // true, the pager ends on the last match. A name with no match leaves
                // pendingTabName untouched.
                for (int i = 0; i < fragments.size(); i++) {
                    Bundle bundle = fragments.get(i).getArguments();
                    if (bundle != null) {
                        String name = bundle.getString("Name");
                        if (tabName.equals(name)) {
                            if ("link".equals(bundle.getString("Type"))) {
                                // The page at index i comes from the pager's adapter, and the cast
                                // relies on the Type argument matching the class chosen in
                                // onEvent.
                                LoanFragment loanFragment = (LoanFragment) viewPager.getAdapter().instantiateItem(viewPager, i);
                                if (loanFragment != null)
                                    loanFragment.setup(bundle, context);
                            } else {
                                NewsListFragment newsListFragment = (NewsListFragment) viewPager.getAdapter().instantiateItem(viewPager, i);
                                if (newsListFragment != null)
                                    newsListFragment.loadFirstPage(bundle, context);
                                ToastUtil.log("HomeNewsFragment getFirstData tabName====", tabName + ",currentIndexName=" + HomeNewsFragment.pendingTabName + ",tabName=" + tabName + ",i=" + i);
                            }

                            // directLoad is true only for a pending tab name from the channel
                            // editor, where the pager must also move; a tab click has already
                            // moved it.
                            if (directLoad)
                                viewPager.setCurrentItem(i);
                            HomeNewsFragment.pendingTabName = "";
                        }

                    }
                }
            }
        }, 300);
    }

    /**
     * Asks whether unread notifications exist, tagged with request code 3; the reply toggles
     * messageRed and is posted again on the default bus. A blank stored login sends an empty
     * token.
     */
    private void fetchNoticeStatus() {
        final String url = AppUtil.getBaseUrl(context) + "/api/check/notification/isread";
        final Map<String, String> params = new HashMap<>();

        prefs = new PreferenceStore(context, "LoginInfo");
        String content = prefs.getContent();
        String token = "";
        if (!AppUtil.isBlank(content)) {
            Login login = new Gson().fromJson(content, Login.class);
            token = login.getToken();
            params.put("token", token);
        } else
            params.put("token", "");
        final String token2 = token;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccessRequest.doPostForm(context, url, params,token2, 3, eventBus);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionLogger.reportException("HomeNewsFragment getNoticeStatus 异常:" + e.toString(), context);
                }
            }
        });
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastUtil.log("HomeNewsFragment onResume", "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * Acts when a show or hide change makes this fragment visible. Each pending flag is handled on
     * its own: the first two need a stored login and the third a stored config, and a flag whose
     * data is missing stays pending for the next show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (HomeNewsFragment.personalTipPending) {
                prefs = new PreferenceStore(context, "LoginInfo");
                String loginJson = prefs.getContent();
                if (!AppUtil.isBlank(loginJson)) {
                    Login login = new Gson().fromJson(loginJson, Login.class);
                    showPersonalTipDialog(login.getPersonal_url(),login.getNewbie_task_reward());
                    HomeNewsFragment.personalTipPending = false;
                }
            }
            if (HomeNewsFragment.scanPicturePending) {
                prefs = new PreferenceStore(context, "LoginInfo");
                String loginJson = prefs.getContent();
                if (!AppUtil.isBlank(loginJson)) {
                    Login login = new Gson().fromJson(loginJson, Login.class);
                    Intent intent = new Intent(context, ScanPictureActivity.class);
                    // Opens the image given by the login data in ScanPictureActivity with Type 0,
                    // the same pattern the guide image uses below.
                    intent.putExtra("Url", login.getOlduser_first_loin_newapp_img());
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                    HomeNewsFragment.scanPicturePending = false;
                }
            }
            if (HomeNewsFragment.adGuidePending) {
                String configJson = new PreferenceStore(context, "ParamsConfig").getContent();
                if (!AppUtil.isBlank(configJson)) {
                    Config config = new Gson().fromJson(configJson, Config.class);
                    Intent intent = new Intent(context, ScanPictureActivity.class);
                    intent.putExtra("Url", config.getGuide_mage());
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                    HomeNewsFragment.adGuidePending = false;
                }
            }
        }
    }

    /**
     * Shows the profile-completion dialog with the reward goldc filled into both message strings.
     * Tapping PersonalInfo closes it and opens PersonalInfoActivity with url; Close only dismisses
     * it.
     */
    private void showPersonalTipDialog(String url,String goldc) {
        final View contentView = View.inflate(context, R.layout.dialog_personal_tip, null);
        final Dialog dialog = DialogUtil.createDialog(context, contentView, true);
        // The width is changed after show, and setAttributes applies it to the visible dialog.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // Width is 80 percent of the screen; on a 1080 px wide display that is (int) 864.0 = 864
        // px.
        lp.width = (int) (widthPixels * 0.8);
        dialogWindow.setAttributes(lp);

        final TextView personal_info = contentView.findViewById(R.id.PersonalInfo);
        TextView tipContent = contentView.findViewById(R.id.TipContent);

        tipContent.setText(String.format(getResources().getString(R.string.message_center9),goldc));
        personal_info.setText(String.format(getResources().getString(R.string.message_center10),goldc));

        personal_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("Url", url);
                startActivity(intent);
            }
        });
        contentView.findViewById(R.id.Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * Shows a popup ad whose image Glide loads from the bean's URL, skipping the memory cache,
     * with pop_ad as placeholder, error and fallback image. Touching outside does not close it;
     * only Close or tapping the image does.
     */
    private void showAdPopup(final AdScreenFloatBean bean) {
        final View contentView = View.inflate(context, R.layout.dialog_ad_pop_home, null);
        final Dialog dialog = DialogUtil.createDialog(context, contentView, true);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (widthPixels * 0.8);
        dialogWindow.setAttributes(lp);

        final ImageView adImage = contentView.findViewById(R.id.iv_advertising);
        Glide.with(getActivity()).load(bean.getImg_url()).placeholder(R.mipmap.pop_ad).error(R.mipmap.pop_ad).fallback(R.mipmap.pop_ad).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(adImage);
        // throttleFirst lets through at most one click per 2-second window, so a quick double tap
        // opens the ad target only once.
        com.jakewharton.rxbinding.view.RxView.clicks(adImage).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                AdScreenManager.openAdTarget(bean, getActivity());
            }
        });
        contentView.findViewById(R.id.Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Request code 1 comes from TipActivity, 2 from AddChannelActivity and 3 from
     * MessageCenterActivity. For 2, result 0x20 reloads categories and onEvent then jumps to the
     * stored name once the new tabs exist; 0x21 keeps the current tabs and jumps straight to that
     * name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Posts an empty Login event to the default bus after TipActivity returns, whatever
            // its result code.
            EventBus.getDefault().post(new Login());
        } else if (requestCode == 2 && resultCode == 0x20) {
            if (null != data)
                HomeNewsFragment.pendingTabName = data.getStringExtra("Name");
            ToastUtil.log("HomeNewsFragment onActivityResult ", "添加频道返回 0x20 currentIndexName=" + HomeNewsFragment.pendingTabName);
            loadCategories();
        } else if (requestCode == 2 && resultCode == 0x21) {
            if (null != data)
                HomeNewsFragment.pendingTabName = data.getStringExtra("Name");
            ToastUtil.log("HomeNewsFragment onActivityResult ", "添加频道返回 0x21 currentIndexName=" + HomeNewsFragment.pendingTabName);
            loadTabData(HomeNewsFragment.pendingTabName, true);
        } else if (requestCode == 3) {
            // Returning from the message center checks the unread state again, so the red dot
            // updates.
            fetchNoticeStatus();
        }
    }

    /**
     * Sends all three requests again at once, without the 5000 ms delay used for the first update
     * check.
     */
    public void refreshData() {
        loadCategories();
        fetchNoticeStatus();
        checkAppUpdate();
    }

    /**
     * Request code 3 makes the return from the message center query the notification status again.
     */
    public void openMessageCenter(int index) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("Index", index);
        startActivityForResult(intent, 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> errorData) {
        dismissLoadingDialog();
        ToastUtil.showToast(context, R.string.network_exception);
        ToastUtil.log("HomeNewsFragment 异常：", errorData.getE().toString());
        ExceptionLogger.reportException("HomeNewsFragment onEvent CommonError 接口编号:" + errorData.getCode() + ",uri=" + errorData.getUri() + ",异常:" + errorData.getE().toString(), context);
    }

    /**
     * AddChannel and MessageLLayout need a stored login; without one, an empty Login event is
     * posted to the default bus instead. Search opens with no check.
     */
    @OnClick({R.id.AddChannel, R.id.Search, R.id.MessageLLayout, R.id.ActivityCenter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.AddChannel:
                String content = new PreferenceStore(context, "LoginInfo").getContent();
                if (!AppUtil.isBlank(content)) {
                    Intent intent = new Intent(context, AddChannelActivity.class);
                    startActivityForResult(intent, 2);
                    // Clears any name left from an earlier visit, so only a name returned by this
                    // visit to the channel editor is used.
                    HomeNewsFragment.pendingTabName = "";
                    ((Activity) context).overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    EventBus.getDefault().post(new Login());
                }
                break;
            case R.id.Search:
                Intent intent1 = new Intent(context, ArticalSearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.MessageLLayout:
                String loginJson = new PreferenceStore(context, "LoginInfo").getContent();
                if (!AppUtil.isBlank(loginJson)) {
                    openMessageCenter(0);
                } else {
                    EventBus.getDefault().post(new Login());
                }
                break;
            case R.id.ActivityCenter:
                PreferenceStore prefs = new PreferenceStore(context, "ParamsConfig");
                String content1 = prefs.getContent();
                // The null check covers the case where no config has been stored yet, since Gson
                // returns null for null or empty input.
                Config config = new Gson().fromJson(content1, Config.class);
                if (null != config && !AppUtil.isBlank(config.getWa())) {
                    // The decoded Wa path is appended to the base URL, and AddValueActivity
                    // receives it with isShow set to true.
                    String url = AppUtil.getBaseUrl(context) + Base64Utils.decode(config.getWa(), context);
                    Intent intent3 = new Intent(context, AddValueActivity.class);
                    intent3.putExtra("Url", url);
                    intent3.putExtra("isShow", true);
                    startActivity(intent3);
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onActivityCreated.
        eventBus.unregister(this);
    }

    /**
     * Does nothing when no dialog is held or it is already hidden; both onEvent handlers call it
     * first.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
