/*
 * Decides which ad to show and what an ad click does. openAdTarget records the click, then opens a
 * screen, posts an EventBus event or opens a URL according to open_type. pickScreenAd and
 * takePopAd read and rewrite a DataBean stored under "ADSCREENFLOAT". The first rotates and counts
 * down screen ads; the second gates the first pop ad by a one-time flag or by a time window plus
 * cool-down. getFloatAd serves one floating ad from memory, then from storage under "FLOATAAD",
 * and fetches it when neither has it.
 */
package com.braratia.lite4.ad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.AllCommentActivity;
import com.braratia.lite4.Activity.ExchangeCashRecordActivity;
import com.braratia.lite4.Activity.FeedBackListActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MessageCenterActivity;
import com.braratia.lite4.Activity.MyIncomeActivity;
import com.braratia.lite4.Activity.MyTreasureActivity;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ads.AdApi;
import com.braratia.lite4.Controller.ads.BodyCallback;
import com.braratia.lite4.Controller.ads.RetrofitFactory;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Model.AdFloatInfoBean;
import com.braratia.lite4.Model.AdJumpInfoBean;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.util.Logger;
import com.braratia.lite4.util.ObjectStore;
import com.braratia.lite4.util.PrefsStore;
import com.braratia.lite4.util.DeviceInfo;
import com.braratia.lite4.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AdScreenManager {
    /**
     * In-memory copy of the floating ad. Once set, it is never reread from storage; it is set by
     * getFloatAd or by a successful fetch.
     */
    private static AdScreenFloatBean cachedFloatAd;
    public static void openAdTarget(AdScreenFloatBean adScreenFloat, Activity activity){
        // adScreenFloat must not be null; it is dereferenced here, outside the try.
        Logger.e("Open_type:=====" + adScreenFloat.getOpen_type());
        //记录点击事件
        AdClickRecorder.getInstance().recordClick(adScreenFloat);
        // The user counts as logged in when the stored "LoginInfo" content is not blank.
        boolean isLogin = !AppUtil.isBlank(new PreferenceStore(ClientApplication.appContext, "LoginInfo").getContent());
        // Any exception while dispatching, such as a null activity in a case that builds an
        // Intent, is caught and only its message is logged.
        try{
            // Type 3, types 12 to 22 and any unlisted value do nothing beyond the recorded click.
            switch (adScreenFloat.getOpen_type()) {
                case 1:// 新闻列表
                    EventBus.getDefault().post(new GotoClass.gotoNewsList());
                    break;
                case 2:// 打开金币兑换
                    EventBus.getDefault().post(new GotoClass.gotoGoldMall());
                    // Finishes the calling activity unless it is MainActivity or already
                    // finishing; a null activity is allowed here.
                    if (activity != null && !activity.isFinishing() && !(activity instanceof MainActivity)){
                        activity.finish();
                    }
                    break;
                case 3:
                    break;
                case 4: // 兑换记录
                    // Types 4, 5, 6 and 10 need a login; without one, a Login event is posted
                    // instead of opening the screen.
                    if (isLogin){
                        Intent intent = new Intent(activity, ExchangeCashRecordActivity.class);
                        activity.startActivity(intent);
                    }else {
                        postLoginEvent();
                    }
                    break;
                case 5:  // 我的宝藏
                    if (isLogin){

                        Intent intent = new Intent(activity, MyTreasureActivity.class);
                        activity.startActivity(intent);
                    }else {
                        postLoginEvent();
                    }
                    break;
                case 6: //我的收益
                    if (isLogin){
                        MobclickAgent.onEvent(activity, "MyIncome");
                        Intent intent = new Intent(activity, MyIncomeActivity.class);
                        activity.startActivity(intent);
                    }else {
                        postLoginEvent();
                    }

                    break;
                case 7: //消息中心第一页
                    Intent intent = new Intent(activity, MessageCenterActivity.class);
                    intent.putExtra("Index", 0);
                    // Types 7 and 8 open the same screen and differ only in the Index extra; both
                    // use request code 3 for the result.
                    activity.startActivityForResult(intent, 3);
                    break;
                case 8:// 消息中心第二页
                    Intent feedback = new Intent(activity, MessageCenterActivity.class);
                    feedback.putExtra("Index", 1);
                    activity.startActivityForResult(feedback, 3);
                    break;
                case 9:// 金币任务
                    EventBus.getDefault().post(new GotoClass.gotoTask());
                    if (activity != null && !activity.isFinishing() && !(activity instanceof MainActivity)){
                        activity.finish();
                    }
                    break;
                case 10://  自定义反馈中心
                    if (isLogin){
                        MobclickAgent.onEvent(activity, "CustomFeedback");
                        Intent feedbackIntent = new Intent(activity, FeedBackListActivity.class);
                        activity.startActivity(feedbackIntent);
                    }else {
                        postLoginEvent();
                    }
                    break;
                case 11: // 查看点评
                    Intent allCommentIntent = new Intent(activity, AllCommentActivity.class);
                    activity.startActivity(allCommentIntent);

                    break;
                case 23://  打开网页

                    Intent webIntent = new Intent(activity, AddValueActivity.class);
                    webIntent.putExtra("Url", adScreenFloat.getOpen_type_args());
                    webIntent.putExtra("isShow", true);
                    activity.startActivity(webIntent);

                    break;
                case 24:
                    String urlScheme = adScreenFloat.getOpen_type_args();
                    DeviceInfo.openUrl(urlScheme, activity);
                    break;
            }
        }catch (Exception e){
            Logger.e(  e.getMessage());
        }


    }

    private static void postLoginEvent() {
        EventBus.getDefault().post(new Login());
    }

    /**
     * Returns the first screen ad whose Number is above 0, after lowering that Number by 1, or
     * null when there is none. In both cases the list is rotated and the whole dataBean is saved.
     * getAdScreen() must not return null.
     */
    public static AdScreenFloatBean pickScreenAd(AdJumpInfoBean.DataBean dataBean) {
            List<AdScreenFloatBean> adScreen = dataBean.getAdScreen();
            AdScreenFloatBean adScreenFloat = null;
            boolean hasPick = false;
           for (int i = 0; i < adScreen.size(); i++) {
               Logger.e( "adScreen ID:" + adScreen.get(i).getId() + "Number:" + adScreen.get(i).getNumber());
                 // 选取第一个 Number > 0 的广告，并将其 Number 减 1
                if (!hasPick&& adScreen.get(i).getNumber() > 0 ){
                    adScreenFloat = adScreen.get(i);
                    adScreenFloat.setNumber(adScreenFloat.getNumber() - 1);
                    // hasPick blocks later matches; the loop keeps running only to log each entry.
                    hasPick = true;
                }
            }
            //  依次交换相邻元素，把第一个广告移到末尾
             for (int i = 0; i < adScreen.size(); i++) {
                 // Swapping each pair in turn carries the first element to the end: [A, B, C]
                 // becomes [B, A, C], then [B, C, A]. An empty or one-element list is unchanged.
                 if ( i < (adScreen.size() - 1)){
                     Collections.swap(adScreen, i, i+1);
                 }
            }

        // Saving persists both the lowered Number and the new order, so the next call starts
        // scanning from what was the second ad.
        ObjectStore.saveObject(ClientApplication.appContext, dataBean, "ADSCREENFLOAT");
        return adScreenFloat;
    }

    /**
     * Looks only at the first pop ad of the stored data. Returns null when nothing is stored or
     * the pop list is empty.
     */
    public static AdScreenFloatBean takePopAd() {
        AdJumpInfoBean.DataBean dataBean = (AdJumpInfoBean.DataBean) ObjectStore
                .loadObject(ClientApplication.appContext, "ADSCREENFLOAT");
        if (dataBean != null && dataBean.getPop()!=null && dataBean.getPop().size()>=1) {
            AdScreenFloatBean adScreenFloat = dataBean.getPop().get(0);
            // Cool-down "0": the ad is returned once, with its show flag set and saved; later
            // calls see the flag and return null.
            if (adScreenFloat.getIs_cool_down().equals("0")){    //  0-无冷却，
                if (adScreenFloat.isShow()){
                    return null;
                }else {
                    adScreenFloat.setShow(true);
                }
            }else if (adScreenFloat.getIs_cool_down().equals("1")){ //  1-有冷却
                //  1-有冷却-可显示时间内+不在冷却期内->显示
                if (TimeUtils.isWithinRange(adScreenFloat.getStart_time(), adScreenFloat.getEnd_time())){
                    // Time stored at the last return of this ad, or 0 if none.
                    long coolDownTime = PrefsStore.preferences.getLong("showhomepop_time", 0);
                    long cool = 0;
                    String cool_down = adScreenFloat.getCool_down();
                    if (!TextUtils.isEmpty(cool_down)){
                        // 毫秒
                        cool = Integer.valueOf(cool_down) * 60 * 1000;
                    }
                    // Example: cool_down "30" gives 30 * 60 * 1000 = 1,800,000, so the ad is
                    // returned only once more than that has passed since the stored time. An empty
                    // cool_down means 0.
                    if (TimeUtils.currentTime() - coolDownTime > cool){
                        //  重新计时
                        PrefsStore.putValue("showhomepop_time", TimeUtils.currentTime());
                        // This path returns without saving dataBean; only the new time is stored.
                        return adScreenFloat;
                    }else {
                        return null;
                    }
                }else {
                    return null;
                }
            }
            // Reached for cool-down "0" on first show, and for any value other than "0" or "1",
            // which returns the ad with no check.
            ObjectStore.saveObject(ClientApplication.appContext, dataBean, "ADSCREENFLOAT");

            return adScreenFloat;
        } else {
            return null;
        }
    }

    /**
     * Returns the cached ad only while the current time is within its start and end times;
     * otherwise returns null.
     */
    public static AdScreenFloatBean getFloatAd() {
        if (cachedFloatAd == null){
            cachedFloatAd = (AdScreenFloatBean) ObjectStore.loadObject(ClientApplication.appContext, "FLOATAAD");
            if (cachedFloatAd == null){//  首次加载
                // The fetch completes asynchronously, so this call normally still returns null; a
                // later call can see the fetched ad.
                fetchFloatAd();
            }
        }
        if (cachedFloatAd != null
                && TimeUtils.isWithinRange(cachedFloatAd.getStart_time(), cachedFloatAd.getEnd_time())){
            return cachedFloatAd;
        }
        return null;
    }

    private static void fetchFloatAd(){
        RetrofitFactory.createRetrofit(ClientApplication.appContext)
                .create(AdApi.class)
                .getFloatAdList()
                .enqueue(new BodyCallback<AdFloatInfoBean>() {
                    @Override
                    public void onSuccess(AdFloatInfoBean floatInfoBean) {
                        if (floatInfoBean == null
                                || floatInfoBean.getData() == null) return ;
                        // Only status 200 with a non-empty list is used, and only its first item
                        // is kept in memory and saved under "FLOATAAD".
                        if (floatInfoBean.getStatus().getCode() == 200 &&
                                floatInfoBean.getData() != null &&
                                floatInfoBean.getData().size() > 0){
                            AdScreenFloatBean item = floatInfoBean.getData().get(0);
                          if (item != null){

                              cachedFloatAd = item;
                              ObjectStore.saveObject(ClientApplication.appContext, item, "FLOATAAD");

                          }
                        }
                    }

                    @Override
                    public void onFailure(Call<AdFloatInfoBean> call, Throwable t) {
                        super.onFailure(call, t);
                        Logger.e( t.getMessage());
                    }
                });
    }

}
