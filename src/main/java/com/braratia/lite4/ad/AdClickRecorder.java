/*
 * Reports a clicked ad to the server. recordClick builds the common request parameters, adds the
 * device id and the ad's type fields, and sends them asynchronously through a freshly created
 * Retrofit AdApi. The outcome is only logged.
 */
package com.braratia.lite4.ad;

import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ads.AdApi;
import com.braratia.lite4.Controller.ads.BodyCallback;
import com.braratia.lite4.Controller.ads.ParamsUtils;
import com.braratia.lite4.Controller.ads.RetrofitFactory;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.Model.ResponseStatusBean;
import com.braratia.lite4.util.DeviceInfo;
import com.braratia.lite4.util.Logger;

import java.util.Map;

import retrofit2.Call;

/**
 * 广告点击信息上报统计
 */
public class AdClickRecorder {

    private static AdClickRecorder instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static AdClickRecorder getInstance(){
        if(instance == null){
            instance = new AdClickRecorder();
        }
        return instance;
    }

    public void recordClick(AdScreenFloatBean item){

        // A null item sends nothing.
        if (item == null) return;

        Map<String,Object> params = ParamsUtils.createParams();
        params.put("device_id", DeviceInfo.getDeviceId());
        // A null ad_type or open_type_args is sent as an empty string; open_type is sent as
        // returned.
        params.put("ad_type", item.getAd_type()==null?"":item.getAd_type());
        params.put("open_type", item.getOpen_type());
        params.put("open_type_args",item.getOpen_type_args() == null?"":item.getOpen_type_args());

        // The call returns at once; the response is only logged, and a failure is not retried.
        RetrofitFactory.createRetrofit(ClientApplication.appContext)
                .create(AdApi.class)
                .reportAdStatistic(params)
                .enqueue(new BodyCallback<ResponseStatusBean>() {
                    @Override
                    public void onSuccess(ResponseStatusBean resp) {
                        // Logs the status code only when both the body and its status are present.
                        if(resp != null && resp.getStatus() != null){
                            Logger.i("reCordingAdclick Code:"+resp.getStatus().getCode());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseStatusBean> call, Throwable t) {
                        super.onFailure(call, t);
                        Logger.e("reCordingAdclick Code:"+t.getMessage());
                    }
                });
    }
}
