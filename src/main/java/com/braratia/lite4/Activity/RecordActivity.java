/*
 * Shows a paged list of records for one product and period, fetched by form POST and delivered
 * back through a private EventBus created here. onCreate reads the product id, period and saved
 * login token, wires pull-to-refresh and scroll-to-end paging, and sends the first request for
 * page 1. requestRecords builds its parameters from the shared page field. The onEvent handlers
 * then fill the list, stop the refresh spinner and clear loadingMore, the flag that keeps the
 * listeners from starting a second request while one is pending. A 401 status closes the tracked
 * screens and posts a Login event to the default bus.
 */
package com.braratia.lite4.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.RecordAdapter;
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
import com.braratia.lite4.Model.Record;
import com.braratia.lite4.Model.RecordList;
import com.braratia.lite4.R;
import com.braratia.lite4.View.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordActivity extends AppCompatActivity {
    /**
     * Backing list shared with the adapter; it is changed in place, and the adapter sees each
     * change after notifyDataSetChanged.
     */
    private ArrayList<Record> records;
    private RecordAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * One-based page number sent with each request; a refresh resets it to 1, scroll paging raises
     * it, and a network error lowers it again.
     */
    private int page = 1;
    /**
     * True from the moment a listener sends a request until a response or error event arrives;
     * both the refresh and scroll listeners check it before sending.
     */
    private boolean loadingMore = false;
    /**
     * Parsed from the LoginInfo preference JSON; when it is null, requestRecords sends an empty
     * token.
     */
    private Login loginInfo;
    private PreferenceStore preferences;
    //声明事件总线
    private EventBus eventBus;
    private String productId, period;

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式全屏，隐藏导航栏，状态栏使用深色文字
            int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            vis |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            vis |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(vis);
        }

        // A private bus rather than the default one, so response and error events for this
        // screen's requests come to this activity; it is unregistered in onDestroy.
        eventBus = new EventBus();
        eventBus.register(this);

        title.setText(getResources().getString(R.string.product_detail9));
        productId = getIntent().getStringExtra("Id");
        period = getIntent().getStringExtra("Period");

        preferences = new PreferenceStore(this, "LoginInfo");
        String loginJson = preferences.getContent();
        loginInfo = new Gson().fromJson(loginJson, Login.class);

        records = new ArrayList<>();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignoring a refresh while a page load is pending keeps two requests from racing
                // over the shared page field.
                if (!loadingMore) {
                    loadingMore = true;
                    // Page 1 tells onEvent to clear the old rows before it adds the new ones.
                    page = 1;
                    requestRecords();
                }
            }
        });

        adapter = new RecordAdapter(records);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Paging starts only on a downward scroll (dy > 0), with no request or
                // pull-to-refresh running, and once the last item is visible: with 20 items,
                // lastVisiblePosition 19 gives 20 <= 20, so the next page is requested.
                if (!loadingMore && dy > 0) {
                    if (!swipeRefreshLayout.isRefreshing()) {//refreshing:true下拉刷新
                        if (itemCount <= lastVisiblePosition + 1) {//已滑到最后一项时加载下一页
                            loadingMore = true;
                            // The page counter goes up before the request is sent. An error event
                            // steps it back.
                            page++;
                            requestRecords();
                        }
                    }
                }
            }
        });

        requestRecords();
    }

    /**
     * Posts token, product_id, period and the current page as a form; the result comes back later
     * as a CommonResponse or CommonError on eventBus, not as a return value.
     */
    private void requestRecords() {
        String url = AppUtil.getBaseUrl(this) + "/bet/product/record";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (loginInfo != null) {
            token = loginInfo.getToken();
        }
        params.put("token", token);
        params.put("product_id", productId);
        params.put("period", period);
        params.put("page", page + "");

        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    @OnClick({R.id.Back})
    public void onClick(View v) {
        if (v.getId() == R.id.Back) {
            finish();
        }
    }

    //---------------eventBus------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        // Runs on the main thread, so it may touch views. tempResult stays empty if reading the
        // body fails, so the exception report still has a value to include.
        String tempResult = "";
        try {
            tempResult = response.getResponse().body().string();
            ToastUtil.logLong("RecordActivity code===", response.getCode() + ",result=" + tempResult);

            // Cleared before parsing so that a parse failure does not block the next refresh or
            // page load; the catch block clears it as well.
            loadingMore = false;

            // Only code 0 is handled; any other code leaves the list and the spinner as they are.
            if (response.getCode() == 0) {
                swipeRefreshLayout.setRefreshing(false);
                CommonResultData<RecordList<Record>> result = new Gson().fromJson(tempResult, new TypeToken<CommonResultData<RecordList<Record>>>() {
                }.getType());
                if (result.getStatus().getCode().equals("200")) {
                    // A first-page response replaces the list, so clearing first drops the stale
                    // rows from an earlier refresh or paging run.
                    if (page == 1) {
                        records.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // A null or empty result adds nothing and leaves the list as it was.
                    if (result.getData().getResult() != null && result.getData().getResult().size() > 0) {
                        records.addAll(result.getData().getResult());
                        adapter.notifyDataSetChanged();
                    }
                } else if (result.getStatus().getCode().equals("401")) {
                    ToastUtil.showToast(this, result.getStatus().getMessage());
                    ClientApplication.finishAllActivities();
                    EventBus.getDefault().post(new Login());
                }
            }
        } catch (Exception e) {
            // Any failure while reading or parsing the response lands here. The state is reset so
            // the user can retry, and the body text is reported together with the request code and
            // URI.
            loadingMore = false;
            swipeRefreshLayout.setRefreshing(false);
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("RecordActivity onEvent 接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果：" + tempResult + ",异常:" + e.toString(), RecordActivity.this);
        }
    }

    /**
     * Network failure for a request sent on eventBus. Stepping page back undoes the increment made
     * before a scroll load, so the same page is requested next time, and page 1 stays at 1; for
     * example, a failed load of page 3 leaves page at 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtil.showToast(this, R.string.network_exception);
        loadingMore = false;
        if (page > 1) {
            page--;
        }
        ToastUtil.log("RecordActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("RecordActivity onEvent CommonError 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), RecordActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops late responses from calling into a destroyed activity.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and resume calls to the analytics agent pair with the end and pause calls
        // in onPause.
        MobclickAgent.onPageStart("RecordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecordActivity");
        MobclickAgent.onPause(this);
    }
}
