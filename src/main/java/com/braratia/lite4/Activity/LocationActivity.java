/*
 * Lets the user drill down from province to city, district and area, fetching each level's list
 * from the server, and returns the four chosen names. The first request is level "province" with
 * region "1". Each tap stores the item's name, changes the title, and requests the next level with
 * the tapped item's id. Responses arrive on a private EventBus registered in onCreate and refill
 * the list shared with the adapter. Picking an area returns result code 16 with the names and
 * finishes.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.LocationAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Location;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签：地址选择
 * 功能描述：逐级选择省、市、区及下级地址，并将结果返回
 */
public class LocationActivity extends AppCompatActivity {

    @BindView(R.id.DataList)
    ListView dataList;
    @BindView(R.id.Title)
    TextView title;
    /**
     * A private instance handed to AccessRequest.doGet, so responses for this screen are delivered
     * here rather than through EventBus.getDefault(); it is unregistered in onDestroy.
     */
    private EventBus eventBus;
    private ArrayList<Location> locations;
    private LocationAdapter adapter;
    /**
     * level and regionId hold the next request to make; they start at "province" and "1".
     */
    private String level = "province";
    private String regionId = "1";
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    private String areaName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        ClientApplication.addActivity(this);
        ButterKnife.bind(this);

        //状态栏白底黑字
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 浅色状态栏，全屏沉浸并隐藏导航栏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        eventBus = new EventBus();
        eventBus.register(this);
        locations = new ArrayList<>();
        // The adapter holds this same list object, so responses refill it in place and then call
        // notifyDataSetChanged.
        adapter = new LocationAdapter(locations, this);
        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The switch branches on the tapped item's own level. Example: an item with level
                // "city" and id "7" stores cityName and then requests "district" for "7". An item
                // whose level matches no case does nothing more, but the level and regionId fields
                // are already overwritten.
                level = locations.get(position).getLevel();
                regionId = locations.get(position).getId();
                switch (level) {
                    case "province":
                        provinceName = locations.get(position).getName();
                        title.setText(getResources().getString(R.string.product_detail60));
                        level = "city";
                        loadRegions(level, regionId);
                        break;
                    case "city":
                        cityName = locations.get(position).getName();
                        title.setText(getResources().getString(R.string.product_detail61));
                        level = "district";
                        loadRegions(level, regionId);
                        break;
                    case "district":
                        districtName = locations.get(position).getName();
                        title.setText(getResources().getString(R.string.product_detail62));
                        level = "area";
                        loadRegions(level, regionId);
                        break;
                    case "area":
                        areaName = locations.get(position).getName();

                        // Province, city and district names come from earlier taps; all four go
                        // back in the result.
                        Intent intent = new Intent();
                        // 把返回数据存入Intent
                        intent.putExtra("ProvinceName", provinceName);
                        intent.putExtra("CityName", cityName);
                        intent.putExtra("DistrictName", districtName);
                        intent.putExtra("AreaName", areaName);
                        // 设置返回数据
                        LocationActivity.this.setResult(16, intent);
                        finish();
                        break;
                }
            }
        });
        loadRegions(level, regionId);
        title.setText(getResources().getString(R.string.product_detail59));
    }

    private void loadRegions(String level, String regionId) {
        //获取登陆信息中的token
        String loginInfo = new PreferenceStore(this, "LoginInfo").getContent();
        // Gson returns null for null or empty JSON, so with no stored login the token stays an
        // empty string.
        Login login = new Gson().fromJson(loginInfo, Login.class);
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        // Builds, for example, base + "/bet/region/city/7". The request code 0 is the one onEvent
        // handles in its case 0.
        AccessRequest.doGet(this, AppUtil.getBaseUrl(this) + "/bet/region/" + level + "/" + regionId, token, 0, eventBus);
    }

    @OnClick(R.id.Back)
    public void onClick(View view) {
        if (view.getId() == R.id.Back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> commonResponse) {
        String result = "";
        try {
            // The body is read once here; the raw text is kept in result for the error report
            // below.
            result = commonResponse.getResponse().body().string();
            ToastUtil.logLong("LocationActivity code===", commonResponse.getCode() + "," + "result=" + result);
            // Only request code 0 is handled; responses with other codes are logged and dropped.
            switch (commonResponse.getCode()) {
                case 0:
                    //地区列表请求结果
                    Type resultType = new TypeToken<CommonResultData<ArrayList<Location>>>() {
                    }.getType();
                    CommonResultData<ArrayList<Location>> regionsResult = new Gson().fromJson(result, resultType);
                    // Status "200" replaces the list contents. Status "401" shows the message,
                    // closes all activities and posts a Login event on the default bus, not the
                    // private one. Any other status leaves the list unchanged.
                    if (regionsResult.getStatus().getCode().equals("200")) {
                        locations.clear();
                        locations.addAll(regionsResult.getData());
                        adapter.notifyDataSetChanged();
                    } else if (regionsResult.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, regionsResult.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    break;
            }
        } catch (Exception e) {
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("LocationActivity onEvent 接口编号:" + commonResponse.getCode() + ",uri=" + commonResponse.getUri() + "，后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        // On a network failure the user sees a toast and the list keeps its current contents.
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("LocationActivity 异常：", commonError.getE().toString());
        ExceptionLogger.reportException("LocationActivity onEvent CommonError 接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        eventBus.unregister(this);
    }

    //页面跳转统计
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LocationActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LocationActivity");
        MobclickAgent.onPause(this);
    }

}
