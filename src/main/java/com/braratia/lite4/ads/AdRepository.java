/*
 * Holds the ad entries fetched from the server, gives AdManager an ad id for each type, and sends
 * reward and play-click reports. fetchAdList enqueues a Retrofit request. A non-empty list with
 * status code 200 replaces the stored list and calls AdManager.preloadAll, which builds the slots
 * from the new ids. Both reports add the login token and the current time in seconds to the common
 * parameters, and they only log the server's status code or error.
 */
package com.braratia.lite4.ads;

import android.text.TextUtils;

import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ads.AdApi;
import com.braratia.lite4.Controller.ads.BodyCallback;
import com.braratia.lite4.Controller.ads.ParamsUtils;
import com.braratia.lite4.Controller.ads.RetrofitFactory;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Model.AtdAdsBean;
import com.braratia.lite4.Model.PostReadVideoBean;
import com.braratia.lite4.Model.VideoReadCode;
import com.braratia.lite4.util.Logger;
import com.braratia.lite4.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * AdRepository — 管理从服务器获取的广告列表
 *
 * 职责：获取广告 ID 列表，
 *       并提供按 type 查询 id 的方法
 */
public class AdRepository {

    /**
     * Starts empty, so no type has an id and no slot loads until fetchAdList succeeds. Shown code
     * only ever replaces it as a whole.
     */
    private static List<AtdAdsBean.DataBean> adList = new ArrayList<>();

    public static void fetchAdList() {
        AdApi api = RetrofitFactory.createRetrofit(ClientApplication.appContext)
                .create(AdApi.class);
        api.getAdIdInfo().enqueue(new BodyCallback<AtdAdsBean>() {
            @Override
            public void onSuccess(AtdAdsBean bean) {
                // A null body, missing data or an empty list leaves the previous list in place and
                // skips preloading.
                if (bean == null || bean.getData() == null || bean.getData().size() < 1) {
                    return;
                }
                // Any status code other than 200 also keeps the old list.
                if (bean.getStatus().getCode() == 200) {
                    adList = bean.getData();
                    if (adList != null && adList.size() > 0) {
                        AdManager.getInstance().preloadAll();
                    }
                }
            }

            @Override
            public void onFailure(Call<AtdAdsBean> call, Throwable t) {
                super.onFailure(call, t);
                Logger.e("获取聚合广告错误");
            }
        });
    }

    /**
     * 根据广告类型获取广告 ID
     */
    public static String getAdIdByType(String type) {
        // Scans the whole list without stopping at a match, so when several entries share a type
        // the last one wins: entries typed "3" with ids A then B give B. With no match, an empty
        // list or only null types, the initial empty value is returned, which the loaders treat as
        // a reason to skip building.
        String adId = "";
        if (adList != null && adList.size() > 0) {
            for (AtdAdsBean.DataBean bean : adList) {
                if (bean.getType() != null && bean.getType().equals(type)) {
                    adId = bean.getId();
                }
            }
        }
        return adId;
    }


    /**
     * 广告奖励上报
     */
    public static void reportRewardVideo(PostReadVideoBean readVideoBean) {
        // Nothing is sent until some showAd call has passed a non-null info, since pendingRead
        // starts null.
        if (readVideoBean == null) return;
        Map<String, Object> params = ParamsUtils.createParams();
        params.put("token", PrefsStore.getLoginToken());
        String type = TextUtils.isEmpty(readVideoBean.type) ? "" : readVideoBean.type;
        String gold = TextUtils.isEmpty(readVideoBean.gold) ? "" : readVideoBean.gold;
        params.put("type", type);
        params.put("gold", gold);
        // A missing aid is sent as "0".
        params.put("aid", TextUtils.isEmpty(readVideoBean.aid) ? "0" : readVideoBean.aid);
        // The time is read once and used both as a parameter and in the sign, so the two always
        // match.
        String time = AppUtil.currentTimeSeconds();
        params.put("time", time);
        // The sign covers token, type, gold and time, as sent, but not aid.
        params.put("sign", AppUtil.buildGoldSign(ClientApplication.appContext, PrefsStore.getLoginToken(), type, gold, time));
        // A new Retrofit client is made for each report. The result is only logged, and a failed
        // report is not retried.
        AdApi api = RetrofitFactory.createRetrofit(ClientApplication.appContext).create(AdApi.class);
        api.reportVideoRead(params).enqueue(new BodyCallback<VideoReadCode>() {
            @Override
            public void onSuccess(VideoReadCode code) {
                if (code != null && code.getStatus() != null) {
                    Logger.i("广告奖励上报:" + code.getStatus().getCode());
                }
            }

            @Override
            public void onFailure(Call<VideoReadCode> call, Throwable t) {
                super.onFailure(call, t);
                Logger.e("广告奖励上报:" + t.getMessage());
            }
        });
    }

    /**
     * 奖励广告点击播放上报
     */
    public static void reportRewardClick(String type) {
        // Sends the token, the given type and the current time in seconds; like the reward report,
        // it only logs the outcome.
        Map<String, Object> params = ParamsUtils.createParams();
        params.put("token", PrefsStore.getLoginToken());
        params.put("type", type);
        String time = AppUtil.currentTimeSeconds();
        params.put("time", time);
        AdApi api = RetrofitFactory.createRetrofit(ClientApplication.appContext).create(AdApi.class);
        api.reportVideoClick(params).enqueue(new BodyCallback<VideoReadCode>() {
            @Override
            public void onSuccess(VideoReadCode code) {
                if (code != null && code.getStatus() != null) {
                    Logger.i("奖励广告点击播放上报:" + code.getStatus().getCode());
                }
            }

            @Override
            public void onFailure(Call<VideoReadCode> call, Throwable t) {
                super.onFailure(call, t);
                Logger.e("奖励广告点击播放上报:" + t.getMessage());
            }
        });
    }
}
