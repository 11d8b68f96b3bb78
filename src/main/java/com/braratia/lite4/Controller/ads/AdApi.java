/*
 * Declares the ad-service endpoints as a Retrofit interface, so calls are relative to the base URL
 * that RetrofitFactory sets. The three fetch calls send a POST with no body and map the JSON reply
 * into a bean. The three reporting calls send their map as form-encoded fields.
 */
package com.braratia.lite4.Controller.ads;

import com.braratia.lite4.Model.AdFloatInfoBean;
import com.braratia.lite4.Model.AdJumpInfoBean;
import com.braratia.lite4.Model.AtdAdsBean;
import com.braratia.lite4.Model.ResponseStatusBean;
import com.braratia.lite4.Model.SearchAdvertisingBean;
import com.braratia.lite4.Model.VideoReadCode;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at run time through Retrofit.create; each returned Call runs
 * once, either synchronously with execute or asynchronously with enqueue.
 */
public interface AdApi {
    /**
     * 获取搜索广告列表
     */
    @POST("api/adScreen/getSearchList")
    Call<SearchAdvertisingBean> getSearchList();

    /**
     * 上报广告统计
     */
    @FormUrlEncoded
    @POST("api/adScreen/adStatistic")
    Call<ResponseStatusBean> reportAdStatistic(@FieldMap Map<String,Object> params);

    /**
     * 获取应用跳转广告
     */
    @POST("api/adScreen/getList")
    Call<AdJumpInfoBean> getAdJumpList();

    /**
     * 上报视频广告浏览
     */
    @FormUrlEncoded
    @POST("api/ad/videoRead")
    Call<VideoReadCode> reportVideoRead(@FieldMap Map<String, Object> params);

    /**
     * 获取浮窗广告
     */
    @POST("api/adScreen/getFloatList")
    Call<AdFloatInfoBean> getFloatAdList();

    /**
     * 上报视频广告点击
     */
    @FormUrlEncoded
    @POST("api/ad/videoClick")
    Call<VideoReadCode> reportVideoClick(@FieldMap Map<String, Object> params);

    /**
     * 获取广告 id 信息
     */
    @POST("api/ad/idInfo")
    Call<AtdAdsBean> getAdIdInfo();

}
