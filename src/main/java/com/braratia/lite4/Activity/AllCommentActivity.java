/*
 * Shows the server's list of shared comments in a RecyclerView, loaded one page at a time.
 * onCreate reads the stored login JSON for a token, binds the views and requests page 1 through
 * AccessRequest. Replies come back on this activity's own EventBus, which is registered in
 * onCreate and unregistered in onDestroy. Each pull-to-refresh asks for the next page, and
 * onEvent(CommonResponse) places its items ahead of those already shown. onEvent(CommonError)
 * rolls the page counter back so the same page is asked for again.
 */
package com.braratia.lite4.Activity;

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
import com.braratia.lite4.Adapter.AllCommentAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.Comment;
import com.braratia.lite4.Model.CommentList;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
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

public class AllCommentActivity extends AppCompatActivity {

    @BindView(R.id.Title) TextView title;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.NoContent) LinearLayout noContent;

    /**
     * Set by a pull-to-refresh and cleared by either event handler; the first load from setupViews
     * does not set it.
     */
    private boolean loading = false;
    /**
     * Page number appended to the request URL: starts at 1, is raised before each refresh request
     * and is lowered again on a network error while above 1.
     */
    private int page = 1;
    /**
     * Size of the most recently received page, or 0 when that page was empty or missing.
     */
    private int lastLoadCount = 0;

    /**
     * Per-activity bus handed to AccessRequest and subscribed to by the onEvent methods; the 401
     * branch posts to the default bus instead.
     */
    private EventBus eventBus;
    private PreferenceStore loginPrefs;
    private Login login;

    private AllCommentAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * The adapter holds this exact list, so it is changed in place and never replaced;
     * previousComments is scratch space for rebuilding it.
     */
    private ArrayList<Comment> comments;
    private ArrayList<Comment> previousComments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        ClientApplication.addActivity(this);

        eventBus = new EventBus();
        eventBus.register(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        ButterKnife.bind(this);

        title.setText(getResources().getString(R.string.all_comment));

        loginPrefs = new PreferenceStore(this, "LoginInfo");
        // If this parses to null, loadComments sends an empty token.
        String loginStr = loginPrefs.getContent();
        Gson gson = new Gson();
        login = gson.fromJson(loginStr, Login.class);

        setupViews();
    }

    private void setupViews() {

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a request is pending is ignored. For example, with page 1
                // shown, one pull requests page 2, and further pulls do nothing until that reply
                // or error arrives.
                if (!loading) {
                    loading = true;
                    page++;
                    loadComments();
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });

        comments = new ArrayList<>();
        previousComments = new ArrayList<>();
        adapter = new AllCommentAdapter(comments, this);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // First request, for page 1, made without setting the loading flag.
        loadComments();
    }

    private void loadComments() {
        String baseUrl = AppUtil.getBaseUrl(this);
        String serviceUrl = "/bet/share/list?page=" + page;
        String url = baseUrl + serviceUrl;
        Map<String,String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);

        // The result arrives later through eventBus, either as a CommonResponse or as a
        // CommonError.
        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    @OnClick({R.id.Back})
    public void onClick(View v) {
        if (v.getId() == R.id.Back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonResponse<Response> r) {
        String result = "";
        try {
            // The spinner and flag are reset before parsing, so an exception thrown below cannot
            // leave the refresh stuck.
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
            result = r.getResponse().body().string();

            ToastUtil.log("AllCommentActivity result===", result);

            // Responses with any other code are dropped once the spinner and flag have been reset.
            if (r.getCode() == 0) {

                Gson gson = new Gson();
                CommonResultData data = gson.fromJson(result, new TypeToken<CommonResultData<CommentList>>(){}.getType());

                if (data.getStatus().getCode().equals("200")) {

                    // new page goes in front of the comments already shown
                    previousComments.clear();
                    // Example: with [A, B] shown and [C, D] received, comments becomes [C, D, A,
                    // B] and lastLoadCount becomes 2. An empty page leaves the list as it was but
                    // still triggers a redraw.
                    previousComments.addAll(comments);

                    comments.clear();
                    lastLoadCount = 0;
                    if (((CommentList) data.getData()).getList() != null
                            && ((CommentList) data.getData()).getList().size() > 0) {
                        comments.addAll(((CommentList) data.getData()).getList());
                        lastLoadCount = ((CommentList) data.getData()).getList().size();
                    }
                    comments.addAll(previousComments);

                    adapter.notifyDataSetChanged();
                    // The empty-state view is shown only when nothing at all has been loaded.
                    if (comments.size() > 0) {
                        noContent.setVisibility(View.GONE);
                    } else {
                        noContent.setVisibility(View.VISIBLE);
                    }


                } else if (data.getStatus().getCode().equals("401")) {
                    // On a 401 the server's message is shown, every tracked activity is closed,
                    // and a Login event is posted on the default bus.
                    ToastUtil.showToast(AllCommentActivity.this, data.getStatus().getMessage());
                    ClientApplication.finishAllActivities();
                    EventBus.getDefault().post(new Login());
                }

            }
        } catch (Exception e){
            // Any failure here, including a missing body or data field, is logged and reported
            // along with the raw response text.
            e.printStackTrace();
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("AllCommentActivity onEvent 接口编号：" + r.getCode() + ",uri=" + r.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(),AllCommentActivity.this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> e) {
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        // Example: if the request for page 3 fails, page goes back to 2, so the next pull asks for
        // 3 again. A failed first load stays at 1.
        if (page > 1) {
            page--;
        }
        ToastUtil.showToast(AllCommentActivity.this, R.string.network_exception);
        ToastUtil.log("AllCommentActivity 异常：", e.getE().toString());
        ExceptionLogger.reportException("AllCommentActivity onEvent CommonError 接口编号：" + e.getCode() + ",uri=" + e.getUri() + ",异常:" + e.getE().toString(),AllCommentActivity.this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        eventBus.unregister(this);
    }
}
