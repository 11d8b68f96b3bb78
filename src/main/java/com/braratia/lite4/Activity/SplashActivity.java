/*
 * Decides at startup whether to open an advertising screen or the main screen, and for a saved
 * login first asks the server for its login status. onCreate starts a background fetch of the
 * floating ad and posts the decision to the main looper. Without a saved login it goes straight to
 * the ad check; otherwise requestLoginStatus sends the token and onEvent resumes with the answer.
 * The ad check needs a call order: isAdCacheExpired loads adJumpData, isAdUnavailable picks
 * adScreenFloat from it, and startAdvertisingActivity sends that on. needsLoginCheck, isLogin and
 * statusCode carry the login answer to the navigation methods.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.ads.AdApi;
import com.braratia.lite4.Controller.ads.BodyCallback;
import com.braratia.lite4.Controller.ads.RetrofitFactory;
import com.braratia.lite4.Model.AdFloatInfoBean;
import com.braratia.lite4.Model.AdJumpInfoBean;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.IfLogin;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.braratia.lite4.ad.AdScreenManager;
import com.braratia.lite4.util.Logger;
import com.braratia.lite4.util.ObjectStore;
import com.braratia.lite4.util.PrefsStore;
import com.braratia.lite4.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//app启动页面
public class SplashActivity extends FragmentActivity {

    //声明事件总线
    public EventBus eventBus;

    /**
     * loginJson is the saved LoginInfo JSON. isLogin is the server's is_login value and stays null
     * until a login status response arrives.
     */
    private String pushMessage, loginJson, isLogin;
    /**
     * Status code of the login status response. It is read only when needsLoginCheck is true, and
     * onEvent sets that flag in the same step that assigns this field.
     */
    private String statusCode ;
    private int notificationId;
    private PreferenceStore preferences;
    private Login loginInfo;
    /**
     * Screen ad chosen by isAdUnavailable and passed to AdvertisingActivity.
     */
    private AdScreenFloatBean adScreenFloat;
    /**
     * Jump-ad data from the object cache or from the latest fetch; isAdUnavailable picks the
     * screen ad from it.
     */
    private AdJumpInfoBean.DataBean adJumpData;
    /**
     * Set by loadJumpAdThenNavigate and onEvent, and false by default. While it is false, navigateToMain and
     * startAdvertisingActivity never save or clear login state.
     */
    private boolean needsLoginCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ClientApplication.addActivity(this);

        if (Build.VERSION.SDK_INT > 9) {
            // Lifts the main-thread StrictMode checks, so disk or network work on the UI thread is
            // not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        //屏蔽 Android P 的隐藏 API 警告
        if (Build.VERSION.SDK_INT >= 28) {
            disableHiddenApiWarning();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式全屏，状态栏使用深色文字
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //缓存广告数据
        fetchFloatAdAsync();
        preferences = new PreferenceStore(SplashActivity.this, "LoginInfo");
        // An empty value means there is no saved login, which leads to the ad check without a
        // status request.
        loginJson = preferences.getContent();

        //初始化 EventBus
        eventBus = new EventBus();
        // AccessRequest posts the login status response to this bus; this activity registers here
        // and unregisters in onDestroy.
        eventBus.register(this);

        pushMessage = getIntent().getStringExtra("PushMessage");
        notificationId = getIntent().getIntExtra("NotificationId", 0);
        ToastUtil.log("SplashActivity tempNotificationId=" + notificationId + ",tempPushMessage=", pushMessage);
        // A zero delay still defers the decision until onCreate has returned and the looper runs
        // the posted task, so all the setup above happens first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Empty result for the no-login path; navigateToMain reads it only when
                // needsLoginCheck is true, and on this path the flag is false.
                CommonResultData<IfLogin> result = new CommonResultData<>();
                if (AppUtil.isBlank(loginJson)) {

                    // Must run before isAdUnavailable, because this is the call that loads the
                    // cached jump-ad data into adJumpData. A missing or expired cache triggers a
                    // fresh fetch first.
                    if (isAdCacheExpired()) {
                        // 自己拉并启动广告
                        loadJumpAdThenNavigate(false, result);
                        return;
                    }

                    // With a fresh cache the choice is between the main screen and the ad screen.
                    // The ad path finishes the splash itself, while navigateToMain ends screens
                    // through ClientApplication.
                    if (isAdUnavailable()) {
                        // 纯净启动
                        navigateToMain(result);
                    } else {
                        // 有广告直接启动
                        startAdvertisingActivity();
                        // 关闭启动页
                        finish();
                    }
                } else {
                    loginInfo = new Gson().fromJson(loginJson, Login.class);
                    // 请求登陆状态
                    requestLoginStatus();
                }
            }
        }, 0);
    }

    //在子线程中请求浮窗广告数据
    private void fetchFloatAdAsync() {
        // The thread only issues the call; the request itself still runs asynchronously through
        // enqueue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchFloatAd();
            }
        }).start();
    }

    /**
     * Uses reflection on framework internals from API 28 on. The first block makes a
     * PackageParser$Package constructor accessible. The second sets the current ActivityThread's
     * mHiddenApiWarningShown flag to true, so the platform treats its hidden-API warning as
     * already shown. Each block has its own catch, so one can fail and the other still runs, and
     * failures are only printed.
     */
    private void disableHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the saved token to the login status endpoint. The answer arrives on eventBus, where
     * onEvent acts only on code 0, the value passed here.
     */
    private void requestLoginStatus() {
        String url = AppUtil.getBaseUrl(this) + "/api/user/isLogin";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (loginInfo != null) {
            token = loginInfo.getToken();
        }
        params.put("token", token);

        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    /**
     * 请求开屏广告数据，再决定打开广告页或主页面。
     * @param needsLoginCheck 是否处理登陆状态结果（保存登陆状态，未登陆时清除本地登陆信息）。
     * @param result 登陆状态接口返回的结果。
     */
    private void loadJumpAdThenNavigate(boolean needsLoginCheck, CommonResultData<IfLogin> result) {
        Call<AdJumpInfoBean> call = RetrofitFactory.createRetrofit(this).create(AdApi.class).getAdJumpList();
        // Stored in the field because the callback's navigation methods read needsLoginCheck, not
        // this parameter.
        this.needsLoginCheck = needsLoginCheck;
        call.enqueue(new Callback<AdJumpInfoBean>() {
            @Override
            public void onResponse(Call<AdJumpInfoBean> call, Response<AdJumpInfoBean> response) {
                // A null body or null data skips the cache update and opens the main screen.
                if (response.body() == null || response.body().getData() == null) {
                    navigateToMain(result);
                    return;
                }

                AdJumpInfoBean.DataBean adJumpInfoBeanData = response.body().getData();
                if (adJumpInfoBeanData == null) {
                    navigateToMain(result);
                }
                // The fetched data is written to the object store and read back, so adJumpData
                // holds what later launches will load. getadset_time records the fetch time for
                // isAdCacheExpired.
                ObjectStore.saveObject(ClientApplication.appContext, adJumpInfoBeanData, "ADSCREENFLOAT");
                adJumpData = (AdJumpInfoBean.DataBean) ObjectStore.loadObject(ClientApplication.appContext, "ADSCREENFLOAT");
                PrefsStore.putValue("getadset_time", TimeUtils.currentTime());

                if (adJumpData != null) {
                    // 有广告信息
                    if (isAdUnavailable()) {
                        // 无可用广告
                        navigateToMain(result);
                    } else {
                        // 有可用广告，启动广告页
                        startAdvertisingActivity();
                        // 关闭启动页
                        finish();
                    }
                } else {
                    navigateToMain(result);
                }
            }

            // A failed fetch still opens the main screen and carries the login result so that
            // navigateToMain can apply it.
            @Override
            public void onFailure(Call<AdJumpInfoBean> call, Throwable t) {
                Logger.e(t.getMessage());
                navigateToMain(result);
            }
        });
    }

    /**
     * Returns true when there is no jump-ad data or AdScreenManager picks no screen ad from it. It
     * also stores the pick in adScreenFloat for startAdvertisingActivity, so it must run before
     * that method.
     */
    private boolean isAdUnavailable() {
        if (adJumpData == null) {
            return true;
        }
        adScreenFloat = AdScreenManager.pickScreenAd(adJumpData);
        if (adScreenFloat == null) {
            return true;
        } else {
            return false;
        }
    }

    private void startAdvertisingActivity() {
        Intent intent = new Intent(SplashActivity.this, AdvertisingActivity.class);

        // Clears the saved login only when the server answered 200 with an is_login other than
        // "1". With needsLoginCheck false, statusCode and isLogin may be null, and the
        // short-circuit stops before reading them.
        if (needsLoginCheck && statusCode.equals("200") && !isLogin.equals("1")) {
            preferences.setContent("");
        }
        // Push data is passed on only when a message arrived.
        if (!AppUtil.isBlank(pushMessage)) {
            intent.putExtra("PushMessage", pushMessage);
            intent.putExtra("NotificationId", notificationId);
        }

        // isLogin is null when no saved login existed, because no status request was made.
        intent.putExtra("intent_advertising_is_login", isLogin);
        intent.putExtra("intent_advertising_is_login", isLogin);
        intent.putExtra("intent_adcreenbean", adScreenFloat);

        // Unlike navigateToMain, this neither saves IfLogin nor finishes other screens; each
        // caller finishes the splash right afterwards.
        startActivity(intent);
    }

    //获取浮窗广告数据
    private void fetchFloatAd() {
        // Fetches the floating ad list and caches only its first entry under FLOATAAD, and only
        // for status 200 with a non-empty list; any other outcome leaves the cache unchanged.
        AdApi adApi = RetrofitFactory
                .createRetrofit(ClientApplication.appContext)
                .create(AdApi.class);
        adApi.getFloatAdList().enqueue(
                new BodyCallback<AdFloatInfoBean>() {
                    @Override
                    public void onSuccess(AdFloatInfoBean body) {
                        if (body == null) {
                            return;
                        }
                        if (body.getData() == null) {
                            return;
                        }

                        if (body.getStatus().getCode() != 200 || body.getData().size() <= 0) {
                            return;
                        }

                        AdScreenFloatBean adScreenFloatBean= body.getData().get(0);
                        if (adScreenFloatBean == null) {
                            return;
                        }
                        ObjectStore.saveObject(ClientApplication.appContext, adScreenFloatBean, "FLOATAAD");
                    }

                    @Override
                    public void onFailure(Call<AdFloatInfoBean> call, Throwable t) {
                        super.onFailure(call, t);
                        Logger.e(t.getMessage());
                    }
                }
        );
    }

    /**
     * Reads the last fetch time (0 if there was never a fetch) and loads the cached jump-ad data
     * into adJumpData. Returns true when nothing is cached or when TimeUtils.isExpired reports the
     * fetch time as stale.
     */
    private boolean isAdCacheExpired() {
        long lastFetchTime = PrefsStore.preferences.getLong("getadset_time", 0);
        adJumpData = (AdJumpInfoBean.DataBean) ObjectStore.loadObject(ClientApplication.appContext, "ADSCREENFLOAT");
        if (adJumpData == null) {
            return true;
        } else {
             if (TimeUtils.isExpired(lastFetchTime)) {
                 return true;
             }else return false;
        }

    }

    /**
     * When needsLoginCheck is set, saves the login status data under IfLogin and clears the saved
     * login on a 200 status whose is_login is not "1". It then forwards any push message, opens
     * MainActivity and calls ClientApplication.finishAllActivities; this activity registered
     * itself there in onCreate.
     */
    private void navigateToMain(CommonResultData<IfLogin> result) {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);

        if (needsLoginCheck) {
            PreferenceStore preferences = new PreferenceStore(this, "IfLogin");
            preferences.setContent(new Gson().toJson(result.getData()));

            if (result.getStatus().getCode().equals("200") && !result.getData().getIs_login().equals("1")) {
                this.preferences.setContent("");
            }
        }
        if (!AppUtil.isBlank(pushMessage)) {
            intent.putExtra("PushMessage", pushMessage);
            intent.putExtra("NotificationId", notificationId);
        }

        startActivity(intent);
        ClientApplication.finishAllActivities();
    }

    /*********************
     * eventBus 监听过程 *
     *********************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<okhttp3.Response> response) {
        // Runs on the main thread. Any failure while reading or parsing the body, including a null
        // status or data object, falls to the catch, which opens the main screen without a login
        // check.
        String tempResult = "";
        try {

            tempResult = response.getResponse().body().string();
            Log.i(SplashActivity.class.getSimpleName(), tempResult);
            ToastUtil.log("SplashActivity code===", response.getCode() + ",result=" + tempResult);

            //请求成功
            if (response.getCode() == 0) {
                CommonResultData<IfLogin> result = new Gson().fromJson(tempResult, new TypeToken<CommonResultData<IfLogin>>() {
                }.getType());

                // The status data is saved at once, before the ad decision, and isLogin and
                // statusCode are kept for startAdvertisingActivity.
                PreferenceStore preferences = new PreferenceStore(this, "IfLogin");
                preferences.setContent(new Gson().toJson(result.getData()));
                isLogin = result.getData().getIs_login();
                this.statusCode = result.getStatus().getCode();
                // Set here so that whichever screen opens applies the login result; the ad
                // decision below follows the same steps as the no-login path in onCreate.
                needsLoginCheck = true;
                if (isAdCacheExpired()) {
                    // 自己拉并启动广告
                    loadJumpAdThenNavigate(true, result);
                    return;
                }
                if (isAdUnavailable()) {
                    // 纯净启动
                    navigateToMain(result);
                } else {
                    // 有广告直接启动
                    startAdvertisingActivity();
                    finish();
                }
            }
        } catch (Exception e) {
            ToastUtil.log("test 异常：", e.toString());
            needsLoginCheck = false;
            navigateToMain(new CommonResultData<IfLogin>());
        }
    }

    /**
     * A network error shows a toast and then opens the main screen without a login check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("SplashActivity 异常：", event.getCode() + "---" + event.getE().toString());
        needsLoginCheck = false;
        navigateToMain(new CommonResultData<IfLogin>());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps a late status response from driving navigation after the splash is
        // gone.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and resume calls to the analytics agent pair with the end and pause calls
        // in onPause.
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
    }
}
