/*
 * Shows a paged history list fetched from the server, with pull-to-refresh to reload the first
 * page and scrolling to the bottom to fetch the next page. requestHistory posts the current page
 * number and token through a private EventBus, and the onEvent overloads handle the response or a
 * network error on the main thread. The refresh listener, the scroll listener and both handlers
 * share page and isLoading: a listener sets isLoading and picks the page before it requests, and
 * every handler path clears isLoading again. Page 1 replaces the list contents, and later pages
 * append to it.
 */
package com.braratia.lite4.Activity;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.LatestAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.LatestResult;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.RecordList;
import com.braratia.lite4.R;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.View.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LatestActivity extends AppCompatActivity {
    @BindView(R.id.Title) TextView title;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.SwipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.NoContent) LinearLayout noContent;
    private WrapContentLinearLayoutManager layoutManager;
    private PreferenceStore loginPrefs;
    /**
     * Read once in onCreate; a login or logout elsewhere is not picked up until the activity is
     * created again.
     */
    private Login login;
    private EventBus eventBus;
    private LatestAdapter adapter;
    /**
     * Backing list shared with LatestAdapter; only onEvent changes it, and each change is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<LatestResult> results;
    /**
     * One-based number of the most recent request; it is set before a request is sent, so it names
     * the page in flight rather than the last page received.
     */
    private int page = 1;
    /**
     * Stops the refresh and scroll listeners from starting a request while one they started is
     * still pending.
     */
    private boolean isLoading = false;
    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is white with dark icons; on KitKat and later the layout also runs
            // full screen, with the navigation bar hidden in sticky immersive mode.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        title.setText(getResources().getString(R.string.product_detail6));
        eventBus = new EventBus();
        eventBus.register(this);

        loginPrefs = new PreferenceStore(LatestActivity.this, "LoginInfo");
        String loginJson = loginPrefs.getContent();
        login = new Gson().fromJson(loginJson, Login.class);
        results = new ArrayList<>();
        adapter = new LatestAdapter(results, LatestActivity.this);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is pending is ignored; the spinner keeps turning until
                // that request's handler stops it.
                if (!isLoading) {
                    isLoading = true;
                    page = 1;
                    requestHistory();
                }
            }

        });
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
                // load the next page when scrolling down near the end of the list
                if (!isLoading) {
                    if ((dy > 0)) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            return;
                        }
                        // Example: with 20 items, the last visible position must reach 19 before
                        // page goes from 1 to 2; scrolling up, or scrolling during a pull refresh,
                        // never loads more.
                        if ((itemCount <= (lastVisiblePosition + 1))) {
                            isLoading = true;
                            page++;
                            requestHistory();
                        }
                    }
                }
            }
        });
        // Only this first request shows the blocking dialog; later refresh and scroll requests
        // rely on the swipe spinner and the list itself.
        showLoading();
        requestHistory();
    }

    private void requestHistory() {
        String url = AppUtil.getBaseUrl(this) + "/bet/product/history";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        // The token is sent both as a form field and as the token argument of doPostForm; without
        // a login both are empty strings.
        params.put("token", token);
        params.put("page", "" + page);
        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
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
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // The body is read first so the catch block can report it; the stream can be read only
            // once.
            result = response.getResponse().body().string();
            swipeRefreshLayout.setRefreshing(false);
            hideLoading();
            ToastUtil.logLong("LatestActivity code===", response.getCode() + ",result=" + result);
            // Cleared before parsing, so a later pull or scroll can start a new request even if
            // the parsing below throws.
            isLoading = false;
            // Only a response code of 0, the same number requestHistory passes to doPostForm, is
            // parsed.
            if (response.getCode() == 0) {
                CommonResultData<RecordList<LatestResult>> historyResult = new Gson().fromJson(result, new TypeToken<CommonResultData<RecordList<LatestResult>>>() {
                }.getType());
                if (historyResult.getStatus().getCode().equals("200")) {
                    // The empty-state view is hidden on any 200 reply and shown again only when
                    // page 1 comes back empty; an empty later page leaves the list as it is.
                    noContent.setVisibility(View.GONE);
                    if (historyResult.getData().getResult() != null && historyResult.getData().getResult().size() > 0) {
                        // Example: a refresh sets page to 1, so the old rows are cleared and
                        // replaced by the new first page; for page 3 the new rows are appended
                        // after those already shown.
                        if (page == 1) {
                            results.clear();
                        }
                        results.addAll(historyResult.getData().getResult());
                        adapter.notifyDataSetChanged();
                    } else {
                        if (page == 1) {
                            noContent.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (historyResult.getStatus().getCode().equals("401")) {
                    ToastUtil.showToast(LatestActivity.this, historyResult.getStatus().getMessage());
                    // A 401 closes every tracked activity and posts Login on the default bus, not
                    // the private one, so subscribers elsewhere can react to the forced logout.
                    ClientApplication.finishAllActivities();
                    EventBus.getDefault().post(new Login());
                    return;
                }
            }
        } catch (Exception e) {
            // A parsing failure stops the spinner and clears isLoading so the list can be
            // refreshed again; the raw body goes into the report.
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            ToastUtil.log("test 异常：", e.toString());
            String method = "LatestActivity onEvent ";
            String info = "接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",接口返回结果:" + result + ",异常:" + e.toString();
            ExceptionLogger.reportException(method + info, this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        // Undoes the page increment of the failed request so the next bottom scroll asks for the
        // same page again: a failure on page 3 leaves page at 2, and the next scroll requests 3
        // once more. Page 1 is never decremented.
        if (page > 1) {
            page--;
        }
        hideLoading();
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("LatestActivity 异常：", commonError.getE().toString());
        String method = "LatestActivity onEvent CommonError ";
        String info = "接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString();
        ExceptionLogger.reportException(method + info, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls, like the resume and pause calls, come in pairs so the
        // analytics library can time this screen.
        MobclickAgent.onPageStart("LatestActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LatestActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the dialog once and reuses it; the back key can cancel it but a touch outside cannot,
     * and a call while it is showing does nothing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every handler can
     * call it without checking.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
