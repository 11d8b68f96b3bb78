/*
 * Collects a shipping address and posts it, with the stored login token, product id and period, to
 * the server's address endpoint. The typed fields come from the bound views, and the region comes
 * back from LocationActivity through onActivityResult into four fields. submit hands the form to
 * AccessRequest along with a private EventBus. The reply reaches the onEvent subscribers on the
 * main thread, which open the success screen, force a re-login on 401, or show the server's
 * message.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAddressActivity extends FragmentActivity {
    @BindView(R.id.Name)
    EditText name;
    @BindView(R.id.Phone)
    EditText phone;
    @BindView(R.id.ProvinceDistrict)
    TextView provinceDistrict;
    @BindView(R.id.AddressDetail)
    EditText addressDetail;
    private EventBus eventBus;
    private PreferenceStore loginStore;
    private Login login;

    /**
     * These are the region parts that submit sends. They are set only from the picker's result and
     * stay empty strings until then.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String area = "";
    private String productId;
    private String period;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_address);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);

        // The immersive-sticky flag needs API 19, so older devices keep the default system bars.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // The activity is registered here so that the finishAllActivities call on a 401 reply can
        // close this screen as well.
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        // A private bus is used instead of the default one, so only the request started in submit
        // delivers its events here. It must be registered before Next can be clicked, and
        // onDestroy unregisters it so late replies do not reach a destroyed activity.
        eventBus = new EventBus();
        eventBus.register(this);
        loginStore = new PreferenceStore(this, "LoginInfo");
        // The login is parsed once from the stored JSON and may be null; submit then sends an
        // empty token.
        login = new Gson().fromJson(loginStore.getContent(), Login.class);
        productId = getIntent().getStringExtra("ProductId");
        period = getIntent().getStringExtra("Period");
    }

    @OnClick({R.id.Next, R.id.ProvinceDistrict, R.id.Finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Next:
                submit();
                break;
            case R.id.ProvinceDistrict:
                // Request code 1 is what onActivityResult matches to read the chosen region.
                startActivityForResult(new Intent(this, LocationActivity.class), 1);
                break;
            case R.id.Finish:
                this.finish();
                break;
        }
    }

    /**
     * 提交收货地址信息
     */
    private void submit() {
        String nameText = name.getText().toString();
        String phoneText = phone.getText().toString();
        String provinceDistrictText = provinceDistrict.getText().toString();
        String addressDetailText = addressDetail.getText().toString();
        // The checks run in field order and stop at the first blank field, so only one toast
        // appears. For example, if name and phone are both empty, only the name message shows.
        if (AppUtil.isBlank(nameText)) {
            ToastUtil.showToast(this, R.string.product_detail55);
        } else if (AppUtil.isBlank(phoneText)) {
            ToastUtil.showToast(this, R.string.product_detail56);
        } else if (AppUtil.isBlank(provinceDistrictText)) {
            ToastUtil.showToast(this, R.string.product_detail57);
        } else if (AppUtil.isBlank(addressDetailText)) {
            ToastUtil.showToast(this, R.string.product_detail58);
        } else {
            String url = AppUtil.getBaseUrl(this) + "/bet/user/address";
            Map<String, String> map = new HashMap<>();
            String token = "";
            if (login != null) {
                token = login.getToken();
            }
            map.put("token", token);
            map.put("productId", productId);
            map.put("period", period);
            map.put("name", nameText);
            map.put("mobile", phoneText);
            map.put("province", province);
            map.put("city", city);
            map.put("district", district);
            map.put("area", area);
            map.put("street", addressDetailText);
            // Request code 0 is the value onEvent requires before it parses the reply.
            AccessRequest.doPostForm(this, url, map, token, 0, eventBus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event) {
        String result = "";
        try {
            // A response body can be read only once, so the text is kept in result for both the
            // log and the exception report.
            result = event.getResponse().body().string();
            ToastUtil.logLong("AddAddressActivity code===", event.getCode() + ",result=" + result);
            if (event.getCode() == 0) {
                Gson gson = new Gson();
                CommonResultData resultData = gson.fromJson(result, new TypeToken<CommonResultData<Object>>() {
                }.getType());
                // Status codes are compared as strings. A 200 opens the success screen and closes
                // this one. A 401 shows the message, closes every registered activity and posts a
                // Login event on the default bus, not on eventBus. Any other code only shows the
                // message.
                if (resultData.getStatus().getCode().equals("200")) {
                    startActivity(new Intent(this, CommitSuccessActivity.class));
                    this.finish();
                } else if (resultData.getStatus().getCode().equals("401")) {
                    ToastUtil.showToast(this, resultData.getStatus().getMessage());
                    ClientApplication.finishAllActivities();
                    EventBus.getDefault().post(new Login());
                } else {
                    ToastUtil.showToast(this, resultData.getStatus().getMessage());
                }
            }
        } catch (Exception e) {
            // Any failure reading or parsing the body, including a reply with no status, is logged
            // and reported with the request code, URI and raw text instead of crashing the screen.
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("AddAddressActivity onEvent 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        // Network-level failures get a generic message for the user and a full report to the
        // exception log.
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("AddAddressActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("AddAddressActivity onEvent CommonError 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 16 for request 1 is accepted, so a cancelled picker leaves the earlier
        // region in place. The four parts are joined with single spaces for display; for example,
        // parts A, B, C and D show as "A B C D".
        if (requestCode == 1 && resultCode == 16) {
            province = data.getStringExtra("ProvinceName");
            city = data.getStringExtra("CityName");
            district = data.getStringExtra("DistrictName");
            area = data.getStringExtra("AreaName");
            provinceDistrict.setText(province + " " + city + " " + district + " " + area);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause, so the two calls must stay
        // paired.
        MobclickAgent.onPageStart("AddAddressActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddAddressActivity");
        MobclickAgent.onPause(this);
    }
}
