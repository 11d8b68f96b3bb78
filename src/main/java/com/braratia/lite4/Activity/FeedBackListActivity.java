/*
 * Shows the user's submitted feedback in a paged list with pull-to-refresh, load-more on scroll
 * and a delete-all action. setupViews builds the adapter over the feedbacks list and sends the
 * first loadFeedbacks request. Pull-to-refresh resets page to 1 and scrolling to the end advances
 * it, both guarded by the shared loading flag. Replies arrive on a private bus tagged 0 for the
 * list and 1 for delete-all: onEvent(CommonResponse) clears or appends to feedbacks and toggles
 * the empty-state view, while onEvent(CommonError) clears the flags and steps page back. A 401
 * status in either reply closes all activities and posts a Login event on the default bus.
 */
package com.braratia.lite4.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.FeedbackAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.DialogUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Feedback;
import com.braratia.lite4.Model.FeedbackList;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.braratia.lite4.View.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackListActivity extends AppCompatActivity {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.RightContent)
    TextView rightContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.NoMessage)
    LinearLayout noMessage;

    private Login login;
    private PreferenceStore loginPrefs;
    private EventBus eventBus;
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, and never reassigned after setupViews, so the adapter always sees the
     * current items.
     */
    private ArrayList<Feedback> feedbacks;
    private FeedbackAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Set by refresh and load-more before they send a request, and cleared by either onEvent
     * handler; while it is set, both of them skip. The first load in setupViews and the delete
     * request do not set it.
     */
    private boolean loading = false;
    /**
     * Page sent with the next list request, starting at 1; a successful reply for page 1 replaces
     * the list, and any later page is appended.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_list);
        ClientApplication.addActivity(this);

        //状态栏颜色
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white), true);

        // Binding must come before setupViews and the title text, since both use the bound views.
        ButterKnife.bind(this);
        eventBus = new EventBus();
        eventBus.register(this);
        loginPrefs = new PreferenceStore(this, "LoginInfo");
        login = new Gson().fromJson(loginPrefs.getContent(), Login.class);

        title.setText(getResources().getString(R.string.custom_feedback13));

        setupViews();
    }

    private void setupViews() {
        rightContent.setVisibility(View.VISIBLE);
        rightContent.setText(getResources().getString(R.string.message_center5));

        // 取消加载动画
        swipeRefreshLayout.setRefreshing(false);
        // A refresh starts again at page 1, which onEvent treats as a reset of the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {    // 刷新
                if (!loading) {
                    loading = true;
                    page = 1;
                    loadFeedbacks();
                }
            }
        });

        feedbacks = new ArrayList<>();
        adapter = new FeedbackAdapter(feedbacks, this);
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

                // Load-more fires when the last visible position is the last item. With 10 items
                // loaded, lastVisible 9 gives 10 <= 10 and page 2 is requested. It only applies to
                // downward scrolls and is skipped while a pull-to-refresh is running.
                int itemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                if (!loading) {
                    // 向下滚动
                    if (dy > 0) {
                        // 刷新动画正在刷新
                        if (swipeRefreshLayout.isRefreshing()) {
                            return;
                        }
                        //判断是否滑到底部，判断能否再拉
                        if (itemCount <= (lastVisible + 1)) {
                            loading = true;
                            // page advances before the request is sent, and the error handler
                            // steps it back if the request fails.
                            page++;
                            loadFeedbacks();
                        }
                    }
                }
            }
        });

        // First load of page 1; it does not set loading.
        loadFeedbacks();
    }

    @OnClick({R.id.Back, R.id.RightContent})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                // Back opens CustomFeedbackActivity explicitly and finishes this screen, instead
                // of relying on the back stack.
                Intent intent = new Intent(this, CustomFeedbackActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.RightContent:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the Back view, and the event is still passed to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, CustomFeedbackActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Asks for confirmation first. OK dismisses the dialog and then calls deleteAllFeedback, while
     * Cancel only dismisses it.
     */
    public void showDeleteDialog() {
        View view = View.inflate(this, R.layout.dialog_delete_all, null);

        final Dialog dialog = DialogUtil.createDialog(this, view, true);
        dialog.show();
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置宽度占屏幕的百分比
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        window.setAttributes(params);
        view.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                deleteAllFeedback();
            }
        });

        view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Removes all feedback for the token in one request. Code 1 sends the reply to the delete
     * branch of onEvent, and neither page nor loading is touched.
     */
    private void deleteAllFeedback() {
        String url = AppUtil.getBaseUrl(this) + "/api/feedback/delete";

        Map<String, String> params = new HashMap<>();

        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);


        AccessRequest.doPostForm(this, url, params, token, 1, eventBus);
    }

    /**
     * 加载第 page 页的反馈列表
     */
    private void loadFeedbacks() {
        String url = AppUtil.getBaseUrl(this) + "/api/feedback/list";

        Map<String, String> params = new HashMap<>();

        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        // The page goes out as a decimal string, for example "2".
        params.put("page", page + "");

        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event) {
        String result = "";
        try {
            // Both flags are cleared before the body is read, so refresh and load-more work again
            // even if parsing then fails.
            swipeRefreshLayout.setRefreshing(false);
            loading = false;

            result = event.getResponse().body().string();
            ToastUtil.log("FeedBackListActivity result===", result);

            switch (event.getCode()) {
                case 0:  // 获取列表
                    CommonResultData<FeedbackList> feedbackListCommonResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<FeedbackList>>() {
                    }.getType());
                    if (feedbackListCommonResultData.getStatus().getCode().equals("200")) {
                        // For page 1 the old items are cleared before new ones are added. A null
                        // or empty feedbacks list adds nothing, and the empty-state view depends
                        // only on the total count, so it appears only when no items are held at
                        // all.
                        if (page == 1) {
                            feedbacks.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (feedbackListCommonResultData.getData().getFeedbacks() != null && feedbackListCommonResultData.getData().getFeedbacks().size() > 0) {
                            feedbacks.addAll(feedbackListCommonResultData.getData().getFeedbacks());

                            // 更新adapter
                            adapter.notifyDataSetChanged();
                        }

                        if (feedbacks.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        } else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else if (feedbackListCommonResultData.getStatus().getCode().equals("401")) {//登录过期
                        ToastUtil.showToast(this, feedbackListCommonResultData.getStatus().getMessage());
                        // Closes every activity tracked by ClientApplication and posts the Login
                        // on the default bus rather than this screen's private one, so subscribers
                        // elsewhere in the app receive it.
                        ClientApplication.finishAllActivities();

                        EventBus.getDefault().post(new Login());

                    } else {
                        ToastUtil.showToast(this, feedbackListCommonResultData.getStatus().getMessage());
                    }
                    break;

                case 1:  // 删除
                    CommonResultData<Object> commonResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        // After a successful delete the list is always empty, so the check below
                        // always shows the empty-state view.
                        feedbacks.clear();

                        adapter.notifyDataSetChanged();

                        if (feedbacks.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        } else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else if (commonResultData.getStatus().getCode().equals("401")) {//登录过期
                        ToastUtil.showToast(this, commonResultData.getStatus().getMessage());
                        ClientApplication.finishAllActivities();

                        EventBus.getDefault().post(new Login());

                    } else {
                        ToastUtil.showToast(this, commonResultData.getStatus().getMessage());
                    }


                    break;

            }
        } catch (Exception e) {
            // Any exception from reading, parsing or handling the reply ends here, and the report
            // includes the raw body if it was read.
            e.printStackTrace();
            ToastUtil.log("FeedBackListActivity onEvent 异常:", e.toString());
            ExceptionLogger.reportException("FeedBackListActivity onEvent 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    /**
     * ERROR回调 请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        // Example: a failed request for page 3 leaves page at 2, so the next bottom scroll asks
        // for page 3 again. A failed delete (code 1) or a failed page 1 request leaves page
        // unchanged.
        if (event.getCode() == 0 && page > 1) {
            page--;
        }

        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("FeedBackListActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("FeedBackListActivity onEvent CommonError 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the private bus so that replies arriving after destruction find no
        // subscriber.
        eventBus.unregister(this);
    }
}
