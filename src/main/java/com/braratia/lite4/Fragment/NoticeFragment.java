/*
 * Shows the user's private notifications as a paged list with pull-to-refresh and load-more on
 * scroll, and lets the user open a notice, mark it read, or clear them all. Every server call goes
 * through AccessRequest.doPostForm with this fragment's own EventBus and a request code: 0 for the
 * list, 1 for mark-read, 2 for clear-all. The two onEvent subscribers dispatch on that code. The
 * loading flag and page counter are shared by refresh, scroll paging and the response handlers.
 * selectedIndex carries the tapped position from the click, through the mark-read response, to
 * openNotice and onActivityResult.
 */
package com.braratia.lite4.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.CustomFeedbackActivity;
import com.braratia.lite4.Activity.MessageCenterActivity;
import com.braratia.lite4.Activity.MyIncomeActivity;
import com.braratia.lite4.Adapter.NoticeAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.Base64Utils;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.DialogUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.Notice;
import com.braratia.lite4.Model.NoticeList;
import com.braratia.lite4.R;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.View.WrapContentLinearLayoutManager;
import com.braratia.lite4.callback.OnItemSelectListener;
import com.braratia.lite4.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.NoMessage)
    LinearLayout noMessage;
    private View rootView;
    private EventBus eventBus;
    /**
     * Guards against overlapping list requests; refresh and scroll paging set it before calling
     * loadNotices, and both onEvent handlers reset it whether the call succeeds or fails.
     */
    private boolean loading = false;
    /**
     * 1-based page sent in the list query; refresh resets it to 1, reaching the list end
     * increments it, and a failed list request on a later page steps it back.
     */
    private int page = 1;
    private ArrayList<Notice> notices;
    private NoticeAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;

    private PreferenceStore prefs;
    private Login login;
    private AlertDialog loadingDialog;

    /**
     * Index into notices, read later by openNotice (after the mark-read response) and by
     * onActivityResult.
     */
    private int selectedIndex = 0;//点击的通知的position

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notice, container, false);
        ButterKnife.bind(this, rootView);
        // A separate bus instance, handed to every AccessRequest call here, unlike the default bus
        // used for cross-screen navigation events.
        eventBus = new EventBus();
        eventBus.register(this);

        prefs = new PreferenceStore(getActivity(), "LoginInfo");
        // login can be null, in which case every request below sends an empty token.
        login = new Gson().fromJson(prefs.getContent(), Login.class);

        initViews();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout.setRefreshing(false);
        // A pull while a request is in flight is ignored; otherwise it restarts from page 1, and
        // the page-1 branch in onEvent replaces the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    loading = true;
                    page = 1;
                    loadNotices();
                }
            }
        });

        notices = new ArrayList<>();
        adapter = new NoticeAdapter(notices, getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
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
                int lastItem = layoutManager.findLastVisibleItemPosition();

                // Load more only when scrolling down, nothing is in flight and the pull-to-refresh
                // is not active.
                if (!loading && dy > 0) {//判断本轮滚动加载更多的标志是否成立
                    if (swipeRefreshLayout.isRefreshing()) {
                        return;
                    }
                    // Example: with 20 items and last visible position 19, 20 <= 20, so the next
                    // page is requested.
                    if (itemCount <= (lastItem + 1)) {//判断已滚到最后一个item
                        loading = true;
                        page++;
                        loadNotices();
                    }
                }
            }
        });
        // Initial request for page 1, made right after the adapter is attached so results have
        // somewhere to go.
        loadNotices();

        adapter.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelect(View view, int position) {
                selectedIndex = position;
                Logger.i(notices.get(selectedIndex).getContent());
                // Unread notices ("0") are first marked read on the server, and openNotice runs
                // only from the code-1 response; notices already read open at once.
                if ("0".equals(notices.get(position).getIs_read())) {
                    markAsRead(notices.get(position).getId());
                } else {
                    openNotice();
                }
            }
        });
    }

    /**
     * Routes on the selected notice's open_type string. Types 1, 3 and 5 start an activity with
     * request code 1, so onActivityResult marks the local copy read. Types 2 and 4 finish the
     * host, which must be a MessageCenterActivity for the cast, and post a navigation event. Types
     * 21 and 22 open a web page only when the stored ParamsConfig has the needed field. Any other
     * type does nothing.
     */
    private void openNotice() {

        if ("1".equals(notices.get(selectedIndex).getOpen_type())) {//我的收入
            Intent intent = new Intent(getActivity(), MyIncomeActivity.class);
            startActivityForResult(intent, 1);
        } else if ("2".equals(notices.get(selectedIndex).getOpen_type())) {//我
            ((MessageCenterActivity) getActivity()).finish();
            // Posted on the default bus, not this fragment's private one, so subscribers elsewhere
            // in the app receive it.
            EventBus.getDefault().post(new GotoClass.gotoMe());

        } else if ("3".equals(notices.get(selectedIndex).getOpen_type())) {//问题反馈
            Intent intent = new Intent(getActivity(), CustomFeedbackActivity.class);
            startActivityForResult(intent, 1);

        } else if ("4".equals(notices.get(selectedIndex).getOpen_type())) {//我的任务
            ((MessageCenterActivity) getActivity()).finish();
            EventBus.getDefault().post(new GotoClass.gotoTask());
        } else if ("5".equals(notices.get(selectedIndex).getOpen_type())) {//链接
            String url = notices.get(selectedIndex).getUrl();
            // A blank URL opens nothing and leaves the notice's local read state unchanged.
            if (!AppUtil.isBlank(url)) {
                Intent intent = new Intent(getActivity(), AddValueActivity.class);
                intent.putExtra("Url", url);
                intent.putExtra("isShow", true);
                startActivityForResult(intent, 1);
            }
        } else if ("21".equals(notices.get(selectedIndex).getOpen_type())) {//会员中心
            MobclickAgent.onEvent(getActivity(), "MemberCenter");

            PreferenceStore paramsPrefs = new PreferenceStore(getActivity(), "ParamsConfig");
            Config config = new Gson().fromJson(paramsPrefs.getContent(), Config.class);

            // getWr only gates this branch; the opened address is the fixed vip-center path under
            // the base URL.
            if (config != null && !AppUtil.isBlank(config.getWr())) {
                String baseUrl = AppUtil.getBaseUrl(getActivity());
                String url = baseUrl + "/web/vip-center";
                Intent intent = new Intent(getActivity(), AddValueActivity.class);
                intent.putExtra("Url", url);
                intent.putExtra("isShow", true);
                intent.putExtra("TitltFlag", true);
                startActivity(intent);
            }
        } else if ("22".equals(notices.get(selectedIndex).getOpen_type())) {//邀请好友
            MobclickAgent.onEvent(getActivity(), "InviteFriend");

            PreferenceStore paramsPrefs = new PreferenceStore(getActivity(), "ParamsConfig");
            Config config = new Gson().fromJson(paramsPrefs.getContent(), Config.class);

            if (config != null && !AppUtil.isBlank(config.getWi())) {
                String baseUrl = AppUtil.getBaseUrl(getActivity());
                // The getWi value is run through Base64Utils.decode and appended to the base URL.
                // Because the page starts without a result, the local read state is not updated
                // here.
                String wiEncode = Base64Utils.decode(config.getWi(), getActivity());
                String url = baseUrl + wiEncode;
                Intent intent = new Intent(getActivity(), AddValueActivity.class);
                intent.putExtra("Url", url);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bounds check covers a list that was refreshed or cleared while the other screen was
        // open; for example, index 5 after clear-all leaves size 0, so nothing changes.
        if (requestCode == 1) {
            if (selectedIndex >= 0 && selectedIndex < notices.size()) {
                notices.get(selectedIndex).setIs_read("1");
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 标记通知为已读
     *
     * @param noticeId
     */
    private void markAsRead(String noticeId) {
        // The notice id is appended to the path, and the token goes both in the form and as a
        // separate argument. The response arrives as code 1, where the loading dialog shown below
        // is hidden.
        String baseUrl = AppUtil.getBaseUrl(getActivity());
        String uri = "/api/set/notification/read/" + noticeId;
        String url = baseUrl + uri;
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        AccessRequest.doPostForm(getActivity(), url, params, token, 1, eventBus);
        showLoading();
    }

    /**
     * 清空全部通知
     */
    private void clearAll() {
        // type=private matches the private list endpoint; the result arrives as code 2.
        String baseUrl = AppUtil.getBaseUrl(getActivity());
        String uri = "/api/empty/notification";
        String url = baseUrl + uri;
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("type", "private");
        AccessRequest.doPostForm(getActivity(), url, params, token, 2, eventBus);
        showLoading();
    }

    /**
     * 显示删除所有对话框
     */
    public void showDeleteAllDialog() {
        // The dialog is sized after show(), at 80% of screen width; for example, 1080 px wide
        // gives 864 px.
        View view = View.inflate(getActivity(), R.layout.dialog_delete_all, null);
        final Dialog dialog = DialogUtil.createDialog(getActivity(), view, true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        layoutParams.width = (int) (0.8 * dm.widthPixels);
        window.setAttributes(layoutParams);

        view.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Dismissed before the request, so the loading dialog from clearAll is the only
                // one on screen.
                clearAll();
            }
        });

        view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取通知列表
     */
    private void loadNotices() {
        // The page is sent in the query string and the token in the form; this method does not
        // touch the loading flag, which callers set.
        String baseUrl = AppUtil.getBaseUrl(getActivity());
        String uri = "/api/get/private/notification?page=" + page;
        String url = baseUrl + uri;
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);

        AccessRequest.doPostForm(getActivity(), url, params, token, 0, eventBus);
    }

    /**
     * Handles successful HTTP responses. The body is read once, and the refresh indicator and
     * loading flag are cleared before parsing. The code selects both the response type and the
     * action. For every code, a 401 closes all activities and posts a Login event on the default
     * bus. Any exception, such as a parse failure, is caught and reported with the code, uri and
     * raw body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event) {
        String result = "";
        try {
            result = event.getResponse().body().string();
            ToastUtil.log("NoticeFragment result===", result);
            swipeRefreshLayout.setRefreshing(false);
            loading = false;

            CommonResultData data;
            switch (event.getCode()) {
                case 0://获取通知列表
                    data = new Gson().fromJson(result, new TypeToken<CommonResultData<NoticeList>>() {
                    }.getType());
                    if (data.getStatus().getCode().equals("200")) {
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            notices.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (((NoticeList) data.getData()).getList() != null && ((NoticeList) data.getData()).getList().size() > 0) {
                            notices.addAll(((NoticeList) data.getData()).getList());
                            adapter.notifyDataSetChanged();
                        }

                        // The empty view shows only when no notices remain after merging.
                        if (notices.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        } else {
                            noMessage.setVisibility(View.VISIBLE);
                        }

                    } else if (data.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(getActivity(), data.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(getActivity(), data.getStatus().getMessage());
                    }
                    break;
                case 1://标记通知为已读 -- 然后打开相应的通知
                    hideLoading();
                    data = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (data.getStatus().getCode().equals("200")) {
                        // Opens only after the server confirms; selectedIndex still holds the
                        // tapped position.
                        openNotice();
                    } else if (data.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(getActivity(), data.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(getActivity(), data.getStatus().getMessage());
                    }

                    break;

                case 2://清空所有通知
                    hideLoading();
                    data = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (data.getStatus().getCode().equals("200")) {
                        // The local list is cleared only after the server reports 200.
                        notices.clear();
                        adapter.notifyDataSetChanged();
                        if (notices.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        } else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else if (data.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(getActivity(), data.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(getActivity(), data.getStatus().getMessage());
                    }

                    break;
            }
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
            e.printStackTrace();
            //上报异常日志
            String content = "NoticeFragment onEvent 接口编号:" + event.getCode() + ",uri=" + event.getUri() +
                    ",后台返回结果：" + result + ",异常:" + e.toString();
            ExceptionLogger.reportException(content, getActivity());
        }
    }

    /**
     * Handles request failures for all codes. For the list request, a failed later page is stepped
     * back, so the next scroll retries it. For example, page 3 failing resets page to 2, and the
     * next scroll to the end asks for 3 again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        if (event.getCode() == 0 && page > 1) {
            page--;
        }
        hideLoading();
        ToastUtil.showToast(getActivity(), R.string.network_exception);
        ToastUtil.log("NoticeFragment 异常：", event.getE().toString());

        //上报异常日志
        String content = "NoticeFragment onEvent CommonError 接口编号：" + event.getCode() + ",uri=" + event.getUri() +
                ",异常:" + event.getE().toString();
        ExceptionLogger.reportException(content, getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the private bus that onCreateView registered.
        eventBus.unregister(this);
    }

    /**
     * One dialog is created lazily and reused. Back can cancel it; touches outside cannot.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }
}
