/*
 * Shows the calculation detail for one product and period. onCreate reads both ids from the Intent
 * and the saved login, then requestDetail posts them with the token to /bet/calculate/detail. The
 * request reports back on an EventBus owned by this activity. On success the handler fills in the
 * sum, the bet count and the prize number and appends the list rows; on a 401 it closes every
 * tracked screen. The arrow toggles the list and the time tip, which both start hidden. The bus is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.braratia.lite4.Activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.CalculationResultAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.CalculationResult;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 计算结果界面
 */
public class CalculationDetailActivity extends AppCompatActivity {

    /**
     * This is a private bus rather than EventBus.getDefault(). It is handed to AccessRequest, so
     * only subscribers registered on it, which is this activity, receive the responses.
     */
    private EventBus eventBus;
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.ANum)
    TextView aNum;
    @BindView(R.id.DataList)
    ListView dataList;
    @BindView(R.id.BNum)
    TextView bNum;
    @BindView(R.id.ResultNum)
    TextView resultNum;
    @BindView(R.id.Arrow)
    TextView arrow;
    @BindView(R.id.TimeTip)
    TextView timeTip;

    private Login login;
    private CalculationResultAdapter adapter;
    private ArrayList<String> dataItems;
    private PreferenceStore loginInfoStore;
    /**
     * These come from the Intent extras "ProductId" and "Period" and are sent unchanged as request
     * parameters.
     */
    private String productId, period;
    /**
     * false means collapsed, which matches the GONE visibility set in onCreate.
     */
    private boolean expanded = false;
    private Drawable arrowUpDrawable = null, arrowDownDrawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculation_detail);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        eventBus = new EventBus();
        // Registration happens before requestDetail, so any response posted to the bus already has
        // a subscriber.
        eventBus.register(this);
        productId = getIntent().getStringExtra("ProductId");
        period = getIntent().getStringExtra("Period");

        title.setText(getResources().getString(R.string.product_detail16));
        arrowUpDrawable = getResources().getDrawable(R.mipmap.common_arrow_up);
        // Bounds are set here because setCompoundDrawables draws with the drawable's existing
        // bounds; without them the arrow would have zero size.
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getIntrinsicWidth(), arrowUpDrawable.getIntrinsicHeight());
        arrowDownDrawable = getResources().getDrawable(R.mipmap.common_arrow_down);
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getIntrinsicWidth(), arrowDownDrawable.getIntrinsicHeight());

        loginInfoStore = new PreferenceStore(this, "LoginInfo");
        String content = loginInfoStore.getContent();
        // Login is parsed from the stored JSON. If nothing usable is stored, login can be null,
        // and requestDetail then falls back to an empty token.
        login = new Gson().fromJson(content, Login.class);

        dataItems = new ArrayList<String>();
        adapter = new CalculationResultAdapter(dataItems, this);
        dataList.setFocusableInTouchMode(false);
        dataList.setAdapter(adapter);

        // Both views start hidden to match expanded == false.
        timeTip.setVisibility(View.GONE);
        dataList.setVisibility(View.GONE);

        requestDetail();
    }

    private void requestDetail() {
        String url = AppUtil.getBaseUrl(this) + "/bet/calculate/detail";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("productId", productId);
        params.put("period", period);
        // The 0 passed here is the same code that onEvent checks for success. The token goes both
        // into the form parameters and as its own argument.
        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    @OnClick({R.id.Arrow, R.id.Back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.Arrow:
                // Each tap flips the state. The first tap shows the time tip and the list with an
                // up arrow; the next hides them and shows a down arrow.
                expanded = !expanded;
                if (expanded) {
                    timeTip.setVisibility(View.VISIBLE);
                    dataList.setVisibility(View.VISIBLE);
                    arrow.setCompoundDrawables(null, null, arrowUpDrawable, null);
                } else {
                    timeTip.setVisibility(View.GONE);
                    dataList.setVisibility(View.GONE);
                    arrow.setCompoundDrawables(null, null, arrowDownDrawable, null);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // The body can be read only once, so it is kept in result for the log line and for the
            // error report in the catch.
            result = response.getResponse().body().string();
            ToastUtil.logLong("CalculationDetailActivity code===", response.getCode() + ",result=" + result);
            // Responses with any other code fall through without changing the screen.
            if (response.getCode() == 0) {   //成功
                Gson gson = new Gson();
                CommonResultData<CalculationResult> data = gson.fromJson(result, new TypeToken<CommonResultData<CalculationResult>>() {
                }.getType());
                // Only "200" and "401" are handled; any other status code leaves the screen
                // unchanged.
                if (data.getStatus().getCode().equals("200")) {
                    aNum.setText("=" + data.getData().getSum());
                    bNum.setText("=" + data.getData().getBet_count());
                    resultNum.setText(data.getData().getPrize_number());

                    // Rows are appended to the same list the adapter was built on, and
                    // notifyDataSetChanged then redraws the ListView.
                    dataItems.addAll(data.getData().getLeast50());
                    adapter.notifyDataSetChanged();
                } else if (data.getStatus().getCode().equals("401")) {
                    ToastUtil.showToast(this, data.getStatus().getMessage());
                    // On a 401 every tracked activity is closed, and a Login event goes to the
                    // default bus, not to this activity's private one.
                    ClientApplication.finishAllActivities();
                    EventBus.getDefault().post(new Login());
                }
            }
        } catch (Exception e) {
            // Any failure while reading or parsing the body, including missing data fields, lands
            // here and is reported together with the raw body.
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("CalculationDetailActivity onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri()
                    + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        // Transport failures reach this handler instead of the response handler; the user sees
        // only a generic network message.
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("CalculationDetailActivity 异常：", error.getE().toString());
        ExceptionLogger.reportException("CalculationDetailActivity onEvent CommonError 接口编号:" + error.getCode()
                + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        // Clearing the callbacks detaches the arrow drawables from the view that last drew them.
        arrowUpDrawable.setCallback(null);
        arrowDownDrawable.setCallback(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause so Umeng can time the page.
        MobclickAgent.onPageStart("CalculationDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CalculationDetailActivity");
        MobclickAgent.onPause(this);
    }
}
