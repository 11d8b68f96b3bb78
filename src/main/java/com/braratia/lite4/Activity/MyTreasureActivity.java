/*
 * Loads the signed-in user's records from the paged "/bet/my" endpoint and shows them in the tab
 * the user picked. Every load goes through loadRecords, which posts a form with token, page and
 * type through AccessRequest. It tags the request with currentTab and passes this activity's
 * private EventBus. The reply comes back on the main thread to one of the two onEvent overloads: a
 * server answer or a transport error. Callers must set currentPage before calling loadRecords,
 * because it reads that field. A 401 answer ends every activity and posts a Login event on the
 * default bus.
 */
package com.braratia.lite4.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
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
import com.braratia.lite4.Adapter.OverAdapter;
import com.braratia.lite4.Adapter.ProcessAdapter;
import com.braratia.lite4.Adapter.WaitingAdapter;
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
import com.braratia.lite4.Model.MyTreasure;
import com.braratia.lite4.Model.RecordList;
import com.braratia.lite4.R;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.View.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the user's records in three tabs: processing (currentTab 1), waiting (2) and over (3).
 * Each tab has its own list, adapter, page counter and in-flight flag. Only the tab named by
 * currentTab is visible and filled. A response whose request was for a tab that is no longer
 * visible is dropped.
 */
public class MyTreasureActivity extends AppCompatActivity {
    @BindView(R.id.Title) TextView title;
    @BindView(R.id.ProcessRecyclerView) RecyclerView processRecyclerView;
    @BindView(R.id.WaitingRecyclerView) RecyclerView waitingRecyclerView;
    @BindView(R.id.OverRecyclerView) RecyclerView overRecyclerView;
    private EventBus eventBus;
    private PreferenceStore loginPrefs;
    private Login login;
    private ArrayList<MyTreasure> processItems;
    private ArrayList<MyTreasure> overItems;
    private ArrayList<MyTreasure> waitingItems;
    private ProcessAdapter processAdapter;
    private WaitingAdapter waitingAdapter;
    private OverAdapter overAdapter;
    private WrapContentLinearLayoutManager processLayoutManager;
    private WrapContentLinearLayoutManager waitingLayoutManager;
    private WrapContentLinearLayoutManager overLayoutManager;
    @BindView(R.id.SwipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last page requested for each tab. Each starts at 1 and is raised by one when that list is
     * scrolled to its end. A refresh, a tab tap or onActivityResult sets it back to 1. A transport
     * failure lowers it by one, never below 1.
     */
    private int processPage = 1;
    private int waitingPage = 1;
    private int overPage = 1;
    private int currentPage = 1; //page sent with the next request
    @BindView(R.id.ProcessTV) TextView processTV;
    @BindView(R.id.ProcessIcon) TextView processIcon;
    @BindView(R.id.WaitingTV) TextView waitingTV;
    @BindView(R.id.WaitingIcon) TextView waitingIcon;
    @BindView(R.id.OverTV) TextView overTV;
    @BindView(R.id.OverIcon) TextView overIcon;
    @BindView(R.id.OverLLayout) LinearLayout overLLayout;
    @BindView(R.id.WaitingLLayout) LinearLayout waitingLLayout;
    @BindView(R.id.ProcessLLayout) LinearLayout processLLayout;
    /**
     * Created on the first showLoading call and reused after that; it stays null until then, which
     * is why hideLoading checks for null.
     */
    private AlertDialog loadingDialog;
    @BindView(R.id.NoContent) LinearLayout noContent;
    private int currentTab = 1; //1 processing, 2 waiting, 3 over
    /**
     * Set while a request for that tab is outstanding, so the scroll listeners do not start
     * another page. The "200" branch of the response handler clears them, and so do a dropped
     * response for a tab that is no longer visible and a failed request.
     */
    private boolean waitingLoading, overLoading, processLoading;

    /**
     * ButterKnife.bind must run before any bound view is used. The bus must be registered before
     * the first loadRecords at the end, or that first reply would have no subscriber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_treasure);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // This is a private bus, not EventBus.getDefault(). Only events that AccessRequest posts
        // to this instance reach the onEvent handlers below.
        eventBus = new EventBus();
        eventBus.register(this);
        title.setText(getResources().getString(R.string.my_treasure));
        loginPrefs = new PreferenceStore(this, "LoginInfo");
        String loginJson = loginPrefs.getContent();
        // If nothing is stored, fromJson gets null and returns null, and loadRecords then sends an
        // empty token.
        login = new Gson().fromJson(loginJson, Login.class);
        processItems = new ArrayList<MyTreasure>();
        processAdapter = new ProcessAdapter(processItems, this);
        processLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        processRecyclerView.setLayoutManager(processLayoutManager);
        processRecyclerView.setAdapter(processAdapter);
        processRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last row is on screen. For example, with 10 items and last
                // visible position 9, 9 + 1 == 10 asks for the next page.
                if ((processLayoutManager.findLastVisibleItemPosition() + 1) == processAdapter.getItemCount()) {
                    // While a swipe refresh is running, no next page is requested. The adapter's
                    // notifyItemRemoved is called with the current item count instead.
                    if (swipeRefreshLayout.isRefreshing()) {
                        processAdapter.notifyItemRemoved(processAdapter.getItemCount());
                        return;
                    }
                    // The flag allows only one page request per tab at a time. The page is raised
                    // first and copied into currentPage because loadRecords sends currentPage, not
                    // processPage. For example, processPage 1 becomes 2 and the request asks for
                    // page=2.
                    if (!processLoading) {
                        processLoading = true;
                        processPage = processPage + 1;
                        currentPage = processPage;
                        loadRecords("processing");
                    }
                }
            }
        });
        waitingItems = new ArrayList<MyTreasure>();
        waitingAdapter = new WaitingAdapter(waitingItems, this);
        waitingLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        waitingRecyclerView.setLayoutManager(waitingLayoutManager);
        waitingRecyclerView.setAdapter(waitingAdapter);
        waitingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same end-of-list paging as the processing list, using the waiting tab's counter
                // and flag.
                if ((waitingLayoutManager.findLastVisibleItemPosition() + 1) == waitingAdapter.getItemCount()) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        waitingAdapter.notifyItemRemoved(waitingAdapter.getItemCount());
                        return;
                    }
                    if (!waitingLoading) {
                        waitingLoading = true;
                        waitingPage = waitingPage + 1;
                        currentPage = waitingPage;
                        loadRecords("waiting");
                    }
                }
            }
        });
        overItems = new ArrayList<MyTreasure>();
        overAdapter = new OverAdapter(overItems, this);
        overLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        overRecyclerView.setLayoutManager(overLayoutManager);
        overRecyclerView.setAdapter(overAdapter);
        overRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same end-of-list paging as the processing list, using the over tab's counter and
                // flag.
                if ((overLayoutManager.findLastVisibleItemPosition() + 1) == overAdapter.getItemCount()) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        overAdapter.notifyItemRemoved(overAdapter.getItemCount());
                        return;
                    }
                    if (!overLoading) {
                        overLoading = true;
                        overPage = overPage + 1;
                        currentPage = overPage;
                        loadRecords("over");
                    }
                }
            }
        });
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 of whichever tab is shown. With the page at 1, onEvent
                // replaces that tab's list instead of appending to it.
                if (currentTab == 1) {
                    processPage = 1;
                    currentPage = processPage;
                    loadRecords("processing");
                }else if (currentTab == 2) {
                    waitingPage = 1;
                    currentPage = waitingPage;
                    loadRecords("waiting");
                }else if (currentTab == 3) {
                    overPage = 1;
                    currentPage = overPage;
                    loadRecords("over");
                }
            }
        });
        // The screen opens on the processing tab, matching currentTab's start value of 1. No
        // loading dialog is shown for this first request; only the swipe indicator state applies.
        processRecyclerView.setVisibility(View.VISIBLE);
        overRecyclerView.setVisibility(View.GONE);
        waitingRecyclerView.setVisibility(View.GONE);
        loadRecords("processing");
    }

    /**
     * The in-flight flag set here is picked by currentTab, not by the type argument. The reply is
     * matched to a tab through the same currentTab value passed as the request code.
     */
    private void loadRecords(String type) {
        if (currentTab == 1) processLoading = true;
        else if (currentTab == 2) waitingLoading = true;
        else if (currentTab == 3) overLoading = true;
        String url = AppUtil.getBaseUrl(this) + "/bet/my";
        Map<String,String> params = new HashMap<>();
        String token = "";
        // With no stored login, the request still goes out with an empty token.
        if (login != null) token = login.getToken();
        params.put("token", token);
        params.put("page", "" + currentPage);
        params.put("type", type);
        // The token goes both into the form fields and as a separate argument. The code is the tab
        // the request is for, which onEvent checks.
        AccessRequest.doPostForm(this, url, params, token, currentTab, eventBus);
    }

    /**
     * Request codes 1, 2 and 3 reload page 1 of the tab now shown. Any other code leaves the lists
     * as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            if (currentTab == 1) {
                processPage = 1;
                currentPage = processPage;
                loadRecords("processing");
            }else if (currentTab == 2) {
                waitingPage = 1;
                currentPage = waitingPage;
                loadRecords("waiting");
            }else if (currentTab == 3) {
                overPage = 1;
                currentPage = overPage;
                loadRecords("over");
            }
        }
    }

    /**
     * Each tab case follows the same order: set currentTab and reset that tab's page, highlight
     * its label and icon, disable its own button, empty the other two lists, show only its
     * RecyclerView, then request and show the dialog.
     */
    @OnClick({R.id.Back, R.id.OverLLayout, R.id.WaitingLLayout, R.id.ProcessLLayout})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.ProcessLLayout:
                currentTab = 1;
                processPage = 1;
                currentPage = processPage;
                processTV.setTextColor(getResources().getColor(R.color.product_detail_red));
                processIcon.setVisibility(View.VISIBLE);
                overTV.setTextColor(getResources().getColor(R.color.black));
                overIcon.setVisibility(View.GONE);
                waitingTV.setTextColor(getResources().getColor(R.color.black));
                waitingIcon.setVisibility(View.GONE);
                // The tapped tab stays disabled so repeat taps cannot start more requests. The 200
                // branch of onEvent enables it again, as does the exception path or a transport
                // error.
                processLLayout.setEnabled(false);
                waitingLLayout.setEnabled(true);
                overLLayout.setEnabled(true);
                // The other tabs' lists are emptied here. Switching back to one of them therefore
                // always starts again from page 1 and never shows old rows.
                waitingItems.clear();
                waitingAdapter.notifyDataSetChanged();
                overItems.clear();
                overAdapter.notifyDataSetChanged();
                processRecyclerView.setVisibility(View.VISIBLE);
                overRecyclerView.setVisibility(View.GONE);
                waitingRecyclerView.setVisibility(View.GONE);
                loadRecords("processing");
                // The dialog opens after the request has been started. Back can cancel it, but a
                // touch outside cannot. It is closed when the reply or the error for the visible
                // tab arrives.
                showLoading();
                break;
            case R.id.WaitingLLayout:
                currentTab = 2;
                waitingPage = 1;
                currentPage = waitingPage;
                waitingTV.setTextColor(getResources().getColor(R.color.product_detail_red));
                waitingIcon.setVisibility(View.VISIBLE);
                overTV.setTextColor(getResources().getColor(R.color.black));
                overIcon.setVisibility(View.GONE);
                processTV.setTextColor(getResources().getColor(R.color.black));
                processIcon.setVisibility(View.GONE);
                waitingLLayout.setEnabled(false);
                processLLayout.setEnabled(true);
                overLLayout.setEnabled(true);
                processItems.clear();
                processAdapter.notifyDataSetChanged();
                overItems.clear();
                overAdapter.notifyDataSetChanged();
                waitingRecyclerView.setVisibility(View.VISIBLE);
                overRecyclerView.setVisibility(View.GONE);
                processRecyclerView.setVisibility(View.GONE);
                loadRecords("waiting");
                showLoading();
                break;
            case R.id.OverLLayout:
                currentTab = 3;
                overPage = 1;
                currentPage = overPage;
                overTV.setTextColor(getResources().getColor(R.color.product_detail_red));
                overIcon.setVisibility(View.VISIBLE);
                waitingTV.setTextColor(getResources().getColor(R.color.black));
                waitingIcon.setVisibility(View.GONE);
                processTV.setTextColor(getResources().getColor(R.color.black));
                processIcon.setVisibility(View.GONE);
                overLLayout.setEnabled(false);
                waitingLLayout.setEnabled(true);
                processLLayout.setEnabled(true);
                waitingItems.clear();
                waitingAdapter.notifyDataSetChanged();
                processItems.clear();
                processAdapter.notifyDataSetChanged();
                overRecyclerView.setVisibility(View.VISIBLE);
                waitingRecyclerView.setVisibility(View.GONE);
                processRecyclerView.setVisibility(View.GONE);
                loadRecords("over");
                showLoading();
                break;
        }
    }

    /**
     * The request code equals the tab that was visible when the request was sent. Comparing it
     * with currentTab detects a user who switched tabs while the request was in flight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> r){
        String result = "";
        try {
            Response response = r.getResponse();
            if (r.getCode() != currentTab) {
                if (r.getCode() == 1) processLoading = false;
                else if (r.getCode() == 2) waitingLoading = false;
                else if (r.getCode() == 3) overLoading = false;
                // The unread response is closed so its body and connection are released, because
                // nothing else reads it.
                response.close();
                return;
            }
            hideLoading();
            swipeRefreshLayout.setRefreshing(false);
            // The body can be read only once. The text is kept in result so the catch block can
            // put it in the report.
            result = response.body().string();
            ToastUtil.logLong("MyTreasureActivity flag=" + currentTab + "code===", "" + r.getCode() + ",result=" + result);
            if (r.getCode() == currentTab) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonResultData<RecordList<MyTreasure>>>(){}.getType();
                CommonResultData data = gson.fromJson(result, type);
                // Only "200" and "401" are handled. Any other status leaves the lists untouched;
                // the dialog and the refresh indicator have already been cleared above.
                if (data.getStatus().getCode().equals("200")) {
                    if (currentTab == 1) {
                        waitingItems.clear();
                        waitingAdapter.notifyDataSetChanged();
                        overItems.clear();
                        overAdapter.notifyDataSetChanged();
                        processRecyclerView.setVisibility(View.VISIBLE);
                        waitingRecyclerView.setVisibility(View.GONE);
                        overRecyclerView.setVisibility(View.GONE);
                        processLLayout.setEnabled(true);
                        processLoading = false;
                        // Page 1 replaces the list and later pages append to it. For example, 10
                        // rows plus a page 2 of 10 gives 20, while a refresh fetches page 1 and
                        // leaves only that page's rows.
                        if (processPage == 1) processItems.clear();
                        RecordList<MyTreasure> recordList = (RecordList<MyTreasure>)data.getData();
                        processItems.addAll(recordList.getResult());
                        processAdapter.notifyDataSetChanged();
                        // The same "no content" view serves all three tabs, so it always reflects
                        // the list just filled.
                        if (processItems.size() > 0) noContent.setVisibility(View.GONE);
                        else noContent.setVisibility(View.VISIBLE);
                    }else if (currentTab == 2) {
                        processItems.clear();
                        processAdapter.notifyDataSetChanged();
                        overItems.clear();
                        overAdapter.notifyDataSetChanged();
                        processRecyclerView.setVisibility(View.GONE);
                        waitingRecyclerView.setVisibility(View.VISIBLE);
                        overRecyclerView.setVisibility(View.GONE);
                        waitingLLayout.setEnabled(true);
                        waitingLoading = false;
                        if (waitingPage  == 1)  waitingItems.clear();
                        RecordList<MyTreasure> recordList = (RecordList<MyTreasure>)data.getData();
                        waitingItems.addAll(recordList.getResult());
                        waitingAdapter.notifyDataSetChanged();
                        if (waitingItems.size() > 0) noContent.setVisibility(View.GONE);
                        else noContent.setVisibility(View.VISIBLE);
                    }else if (currentTab == 3) {
                        processItems.clear();
                        processAdapter.notifyDataSetChanged();
                        waitingItems.clear();
                        waitingAdapter.notifyDataSetChanged();
                        processRecyclerView.setVisibility(View.GONE);
                        waitingRecyclerView.setVisibility(View.GONE);
                        overRecyclerView.setVisibility(View.VISIBLE);
                        overLLayout.setEnabled(true);
                        overLoading = false;
                        if (overPage == 1) overItems.clear();
                        RecordList<MyTreasure> recordList = (RecordList<MyTreasure>)data.getData();
                        overItems.addAll(recordList.getResult());
                        overAdapter.notifyDataSetChanged();
                        if (overItems.size() > 0) noContent.setVisibility(View.GONE);
                        else noContent.setVisibility(View.VISIBLE);
                    }
                }else if (data.getStatus().getCode().equals("401")) {
                    // Shows the server's message, finishes every activity registered with
                    // ClientApplication and posts a Login event on the default bus, not on this
                    // activity's private one.
                    ToastUtil.showToast(this, data.getStatus().getMessage());
                    ClientApplication.finishAllActivities();
                    EventBus.getDefault().post(new Login());
                }
            }
        }catch (Exception e) {
            overLLayout.setEnabled(true);
            waitingLLayout.setEnabled(true);
            processLLayout.setEnabled(true);
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("MyTreasueActivity onEvent 接口编号：" + r.getCode() + ",uri=" + r.getUri() + ",后台返回结果：" + result + ",异常:" + e.toString(), this);
        }
    }

    /**
     * Transport failure: the same indicator and button cleanup as above, plus a network error
     * toast and a report. The request's tab is free to page again, from the page that failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> r){
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (r.getCode() == 1) {
            processLoading = false;
            // For example, if page 3 fails the counter goes back to 2, so the next scroll to the
            // end asks for page 3 again.
            if (processPage > 1) processPage--;
        } else if (r.getCode() == 2) {
            waitingLoading = false;
            if (waitingPage > 1) waitingPage--;
        } else if (r.getCode() == 3) {
            overLoading = false;
            if (overPage > 1) overPage--;
        }
        overLLayout.setEnabled(true);
        waitingLLayout.setEnabled(true);
        processLLayout.setEnabled(true);
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("MyTreasureActivity 异常：", r.getE().toString());
        ExceptionLogger.reportException("MyTreasueActivity onEvent CommonError 接口编号：" + r.getCode() + ",uri=" + r.getUri() + ",异常:" + r.getE().toString(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the private bus that onCreate registered on, so later replies are not
        // delivered to a destroyed activity.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page start is paired with the page end in onPause, so each visible period
        // is counted once.
        MobclickAgent.onPageStart("MyTreasureActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyTreasureActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Creating the dialog only once keeps a single dialog. The isShowing check stops a second tab
     * tap from calling show again while it is already open.
     */
    public void showLoading(){
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void hideLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
