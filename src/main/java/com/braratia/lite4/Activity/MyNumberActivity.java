/*
 * Shows the numbers the logged-in user holds for one product and period, which arrive through the
 * intent extras ProductId and Period. onCreate binds the views, reads the saved login and puts an
 * empty list behind a NumberAdapter on the grid. It then sends a form POST to /bet/mynumber, and
 * the reply comes back on this activity's own EventBus. The main-thread subscriber parses the
 * reply and appends the numbers to the shared list, then refreshes the count text. On a 401 status
 * it instead ends all activities and posts a Login on the default bus; network failures arrive as
 * CommonError events and are reported.
 */
package com.braratia.lite4.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.NumberAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNumberActivity extends AppCompatActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.DataList)
    GridView dataList;
    @BindView(R.id.Tip)
    TextView tip;

    /**
     * Both values come from the launching intent and are sent to the server exactly as received,
     * including null when an extra is absent.
     */
    private String productId;
    private String period;
    /**
     * This is a private bus rather than the default one, so only the replies to requests sent
     * through it reach this activity's subscribers.
     */
    private EventBus eventBus;
    private PreferenceStore loginStorage;
    private Login login;
    /**
     * The backing list is owned by this activity and shared by reference with numberAdapter. It
     * must be changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<String> numbers;
    private NumberAdapter numberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_number);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);

        // Change status bar
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // The flags lay content out under the system bars and hide the navigation bar. They also
        // keep the status bar icons dark against the white color set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
        }

        // The bus must be registered before loadNumbers sends the request; otherwise the reply
        // event could be posted with no subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        productId = getIntent().getStringExtra("ProductId");
        period = getIntent().getStringExtra("Period");

        title.setText(getResources().getString(R.string.product_detail29));

        loginStorage = new PreferenceStore(this, "LoginInfo");
        String loginInfo = loginStorage.getContent();
        // login can be null here, and loadNumbers checks for that case and sends an empty token.
        login = (new Gson()).fromJson(loginInfo, Login.class);

        numbers = new ArrayList<>();
        numberAdapter = new NumberAdapter(numbers, this);
        dataList.setAdapter(numberAdapter);

        // The tip shows a count of 0 until the reply arrives, using the same format string that
        // the reply handler later fills with the real count.
        tip.setText(
                String.format(
                        this.getResources().getString(R.string.product_detail30),
                        "0"
                )
        );

        loadNumbers();
    }

    private void loadNumbers() {
        // The token is sent both in the form body and as the separate doPostForm argument. Request
        // code 0 is the value onEvent checks to recognise this reply.
        String url = AppUtil.getBaseUrl(this) + "/bet/mynumber";
        Map<String, String> dict = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        dict.put("token", token);
        dict.put("productId", productId);
        dict.put("period", period);
        AccessRequest.doPostForm(this, url, dict, token, 0, eventBus);
    }

    @OnClick(R.id.Back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonResponse<Response> event) {
        String result = "";
        try {
            // A response body can be read only once, so it is kept in result; the catch block also
            // includes result in its report.
            result = event.getResponse().body().string();
            ToastUtil.logLong("MyNumberActivity code===", event.getCode() + ",result=" + result);
            // Only replies tagged with request code 0 are handled, and any other code on this bus
            // is ignored.
            if (event.getCode() == 0) { // 返回数据
                CommonResultData<ArrayList<String>> numbersResult = (new Gson()).fromJson(result, new TypeToken<CommonResultData<ArrayList<String>>>() {
                }.getType());
                if (numbersResult.getStatus().getCode().equals("200")) {
                    // Items are appended rather than replaced; with the single call from onCreate,
                    // the list holds exactly the server's data. For example, 3 returned numbers
                    // fill the grid with 3 cells and format the tip with "3".
                    numbers.addAll(numbersResult.getData());
                    numberAdapter.notifyDataSetChanged();
                    tip.setText(
                            String.format(
                                    this.getResources().getString(R.string.product_detail30),
                                    numbers.size() + ""
                            )
                    );
                } else if (numbersResult.getStatus().getCode().equals("401")) {
                    // A 401 status shows the server's message, closes all activities that
                    // ClientApplication tracks, and posts a Login on the default bus rather than
                    // this private one. Any status other than 200 or 401 changes nothing.
                    ToastUtil.showToast(this, numbersResult.getStatus().getMessage());
                    ClientApplication.finishAllActivities();
                    EventBus.getDefault().post(new Login());
                }
            }
        } catch (Exception e) {
            // A parse failure, a missing status or an I/O error while reading the body all land
            // here. Each is logged and reported together with the request code, the uri and the
            // raw body read so far.
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("MyNumberActivity onEvent 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonError<Exception> event) {
        // Transport failures are shown to the user as a generic network error and reported with
        // the request code and uri, but without a body.
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("MyNumberActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("MyNumberActivity onEvent CommonError 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering removes this activity from the private bus's subscribers, so replies
        // posted after destruction are not delivered to it.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page start here pairs with the page end in onPause, so the analytics service can
        // time how long this screen is visible.
        MobclickAgent.onPageStart("MyNumberActivity");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyNumberActivity");
        MobclickAgent.onPause(this);
    }
}
