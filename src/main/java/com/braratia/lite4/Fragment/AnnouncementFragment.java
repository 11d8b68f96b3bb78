/*
 * Shows a paged list of public notices with pull-to-refresh and load-more on scroll. Tapping a
 * notice opens it, and an unread notice is first marked read on the server. A dialog can clear all
 * notices. Each request goes through AccessRequest.doPostForm with a request code (0 list, 1 mark
 * read, 2 clear) and the fragment's own EventBus, and replies reach the two @Subscribe onEvent
 * handlers, which switch on that code. The fields page, refreshing and selectedIndex are shared
 * between the listeners and these handlers, and they tie each reply back to the action that
 * started it.
 */
package com.braratia.lite4.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnnouncementFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.NoMessage)
    LinearLayout noMessage;
    private View rootView;
    /**
     * A private instance, not EventBus.getDefault(); it is handed to every AccessRequest call
     * here, and this fragment registers its handlers on it.
     */
    private EventBus eventBus;
    private AlertDialog loadingDialog;
    private PreferenceStore loginStore;
    /**
     * Can be null when no login JSON is stored, so every request method falls back to an empty
     * token.
     */
    private Login login;//登录信息
    /**
     * Blocks overlapping list loads. It is set before a refresh or a scroll load and cleared by
     * either onEvent handler.
     */
    private boolean refreshing = false;//正在刷新
    /**
     * The 1-based page number sent to the list endpoint. Refresh resets it to 1, scroll increments
     * it, and a failed list request moves it back.
     */
    private int page = 1;//当前的页面
    private NoticeAdapter noticeAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    private ArrayList<Notice> notices;
    /**
     * Keeps the tapped position across the mark-read round trip, so openNotice and
     * onActivityResult know which notice to act on.
     */
    private int selectedIndex = 0;//点击选中的公告(显示)


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_announcement, container, false);
        ButterKnife.bind(this, rootView);
        eventBus = new EventBus();
        eventBus.register(this);
        loginStore = new PreferenceStore(getActivity(), "LoginInfo");
        // Gson gives null when the stored content has no JSON value; that is why login is
        // null-checked before each use.
        login = new Gson().fromJson(loginStore.getContent(), Login.class);
        setupViews();

        return rootView;
    }


    /**
     * 初始化界面
     */
    private void setupViews() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!refreshing) {
                    refreshing = true;
                    // Resetting to page 1 makes the code-0 reply clear the list before adding, so
                    // a refresh replaces the list instead of adding to it.
                    page = 1;
                    loadNotices();
                }
            }
        });

        // The adapter keeps this same list, so the handlers change it in place and then call
        // notifyDataSetChanged.
        notices = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(notices, getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(noticeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Only a downward scroll while no load is in flight can trigger the next page.
                if (!refreshing && dy > 0) {
                    if (swipeRefreshLayout.isRefreshing())
                        return;

                    // This loads only when the last item is visible. Example: with 20 items and
                    // last visible position 18, 20 > 19 returns; at position 19, 20 > 20 fails, so
                    // page is incremented and fetched.
                    if (itemCount > lastVisibleItem + 1)
                        return;

                    refreshing = true;
                    page++;
                    loadNotices();
                }

            }
        });
        // First request, for page 1, made as soon as the views are set up.
        loadNotices();

        noticeAdapter.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelect(View view, int position) {
                // Set before any request, because the mark-read reply later calls openNotice,
                // which reads this index.
                selectedIndex = position;
                // An unread one is marked on the server first and opened on the code 1 reply.
                if ("0".equals(notices.get(position).getIs_read())) {
                    markAsRead(notices.get(position).getId());
                } else {
                    openNotice();
                }
            }
        });

    }


    /**
     * Chooses a destination by the open_type string of notices[selectedIndex]. Types 1, 3 and 5
     * start an activity with request code 1, so onActivityResult marks the notice read locally.
     * Types 2 and 4 finish the host and post a navigation event on the default bus, and the cast
     * requires the host to be MessageCenterActivity. Types 21 and 22 open a web page only when the
     * stored config has the needed value. Any other type does nothing.
     */
    private void openNotice() {
        if ("1".equals(notices.get(selectedIndex).getOpen_type())) {//我的收入
            startActivityForResult(new Intent(getActivity(), MyIncomeActivity.class), 1);
        } else if ("2".equals(notices.get(selectedIndex).getOpen_type())) {//我的
            ((MessageCenterActivity) getActivity()).finish();
            EventBus.getDefault().post(new GotoClass.gotoMe());
        } else if ("3".equals(notices.get(selectedIndex).getOpen_type())) {//意见反馈
            startActivityForResult(new Intent(getActivity(), CustomFeedbackActivity.class), 1);
        } else if ("4".equals(notices.get(selectedIndex).getOpen_type())) {//任务
            ((MessageCenterActivity) getActivity()).finish();
            EventBus.getDefault().post(new GotoClass.gotoTask());
        } else if ("5".equals(notices.get(selectedIndex).getOpen_type())) {
            //url 跳转
            String url = notices.get(selectedIndex).getUrl();
            // A blank URL opens nothing.
            if (!AppUtil.isBlank(url)) {
                Intent intent = new Intent(getActivity(), AddValueActivity.class);
                intent.putExtra("Url", url);
                intent.putExtra("isShow", true);
                startActivityForResult(intent, 1);
            }
        } else if ("21".equals(notices.get(selectedIndex).getOpen_type())) {//vip会员
            MobclickAgent.onEvent(getActivity(), "MemberCenter");
            PreferenceStore paramStore = new PreferenceStore(getActivity(), "ParamsConfig");
            // The config comes from JSON stored under "ParamsConfig"; it is null-checked because
            // nothing may be stored.
            Config config = new Gson().fromJson(paramStore.getContent(), Config.class);
            // Here getWr only decides whether the page opens; the URL itself is the fixed
            // "/web/vip-center" path.
            if (config != null && !AppUtil.isBlank(config.getWr())) {
                String url = AppUtil.getBaseUrl(getActivity()) + "/web/vip-center";
                Intent intent = new Intent(getActivity(), AddValueActivity.class);
                intent.putExtra("Url", url);
                intent.putExtra("isShow", true);
                intent.putExtra("TitltFlag", true);
                startActivity(intent);
            }
        } else if ("22".equals(notices.get(selectedIndex).getOpen_type())) {//邀请好友
            MobclickAgent.onEvent(getActivity(), "InviteFriend");
            PreferenceStore paramsStore = new PreferenceStore(getActivity(), "ParamsConfig");
            Config config = new Gson().fromJson(paramsStore.getContent(), Config.class);

            if (config != null && !AppUtil.isBlank(config.getWi())) {
                // The stored wi value is decoded by Base64Utils and used as the path appended to
                // the base URL.
                String url = AppUtil.getBaseUrl(getActivity()) + Base64Utils.decode(config.getWi(), getActivity());
                Intent intent = new Intent(getActivity(), AddValueActivity.class);
                intent.putExtra("Url", url);
                // Started with startActivity, not for result, so types 21 and 22 skip the local
                // read update in onActivityResult.
                startActivity(intent);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bounds check is needed because a clear or a page-1 reload may have shrunk the list
        // while the opened activity was showing.
        if (requestCode == 1 && selectedIndex >= 0 && selectedIndex < notices.size()) {
            // Only the local copy changes; unread notices were already marked on the server before
            // they were opened.
            notices.get(selectedIndex).setIs_read("1");
            noticeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载公告
     */
    private void loadNotices() {
        // The page goes in the query string, and the token goes both in the form body and as a
        // separate argument.
        String url = AppUtil.getBaseUrl(getActivity()) + "/api/get/public/notification?page=" + page;
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (null != login)
            token = login.getToken();
        params.put("token", token);
        // Request code 0 sends the reply to the list-handling case in onEvent.
        AccessRequest.doPostForm(getActivity(), url, params, token, 0, eventBus);
    }


    /**
     * 标记公告为已读
     */
    private void markAsRead(String noticeId) {
        String url = AppUtil.getBaseUrl(getActivity()) + "/api/set/notification/read/" + noticeId;
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (null != login)
            token = login.getToken();
        params.put("token", token);
        // Request code 1. The loading dialog stays up until case 1 or the error handler hides it.
        AccessRequest.doPostForm(getActivity(), url, params, token, 1, eventBus);
        showLoading();
    }

    /**
     * 清空所有公告
     */
    private void clearAllNotices() {
        String url = AppUtil.getBaseUrl(getActivity()) + "/api/empty/notification";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (null != login)
            token = login.getToken();
        params.put("token", token);
        params.put("type", "public");
        // Request code 2, with type "public" limiting the clear to public notices.
        AccessRequest.doPostForm(getActivity(), url, params, token, 2, eventBus);
        showLoading();
    }

    /**
     * Asks for confirmation before clearing. OK dismisses the dialog and then calls
     * clearAllNotices; Cancel only dismisses it.
     */
    public void showDeleteAllDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_delete_all, null);
        final Dialog dialog = DialogUtil.createDialog(getActivity(), view, true);
        dialog.show();

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 80% of the screen width; for example, 1080 px gives 864.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);

        view.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                clearAllNotices();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // Reading the body can throw IOException, and the catch below handles it together with
            // any parse error or null field.
            result = response.getResponse().body().string();
            ToastUtil.log("AnnouncementFragment result===", result);
            // The spinner and the refreshing flag are reset for every reply code, not only for
            // list loads.
            swipeRefreshLayout.setRefreshing(false);
            refreshing = false;
            switch (response.getCode()) {
                case 0:
                    CommonResultData<NoticeList> data = new Gson().fromJson(result, new TypeToken<CommonResultData<NoticeList>>() {
                    }.getType());
                    if (data.getStatus().getCode().equals("200")) {
                        // A page-1 reply replaces the list; later pages are appended.
                        if (page == 1) {
                            notices.clear();
                            noticeAdapter.notifyDataSetChanged();
                        }
                        // A null or empty page changes nothing, so the empty-state view depends
                        // only on the total count.
                        if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                            notices.addAll(data.getData().getList());
                            noticeAdapter.notifyDataSetChanged();
                        }
                        if (notices.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        } else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Status "401" shows the server message, closes every activity and posts a
                        // Login event on the default bus.
                        if (data.getStatus().getCode().equals("401")) {
                            ToastUtil.showToast(getActivity(), data.getStatus().getMessage());
                            ClientApplication.finishAllActivities();
                            EventBus.getDefault().post(new Login());
                        } else {
                            ToastUtil.showToast(getActivity(), data.getStatus().getMessage());
                        }
                    }
                    break;
                case 1:
                    hideLoading();
                    CommonResultData<Object> readResult = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (readResult.getStatus().getCode().equals("200")) {
                        // The read mark is confirmed, so the selected notice is opened.
                        openNotice();
                    } else {
                        if (readResult.getStatus().getCode().equals("401")) {
                            ToastUtil.showToast(getActivity(), readResult.getStatus().getMessage());
                            ClientApplication.finishAllActivities();
                            EventBus.getDefault().post(new Login());
                        } else {
                            ToastUtil.showToast(getActivity(), readResult.getStatus().getMessage());
                        }
                    }
                    break;
                case 2:
                    hideLoading();
                    CommonResultData<Object> clearResult = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (clearResult.getStatus().getCode().equals("200")) {
                        // The local list is emptied only after the server confirms the clear.
                        notices.clear();
                        noticeAdapter.notifyDataSetChanged();
                        if (notices.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        } else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (clearResult.getStatus().getCode().equals("401")) {
                            ToastUtil.showToast(getActivity(), clearResult.getStatus().getMessage());
                            ClientApplication.finishAllActivities();
                            EventBus.getDefault().post(new Login());
                        } else {
                            ToastUtil.showToast(getActivity(), clearResult.getStatus().getMessage());
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            // A failed parse or read still resets the spinner and flag, so refresh and paging keep
            // working; the details go to ExceptionLogger.
            swipeRefreshLayout.setRefreshing(false);
            refreshing = false;
            e.printStackTrace();
            ExceptionLogger.reportException("AnnouncementFragment onEvent 接口编号：" + response.getCode()
                    + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), getActivity());
        }
    }

    /**
     * Network failure stops the spinner and allows paging again. A failed page request steps
     * page back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        swipeRefreshLayout.setRefreshing(false);
        refreshing = false;
        // Example: a failed load of page 3 sets page back to 2, so the next scroll asks for page 3
        // again. Failures of codes 1 and 2 leave page as it is.
        if (error.getCode() == 0 && page > 1) {
            page--;
        }
        // This covers mark-read and clear failures; it has no effect when no dialog is showing.
        hideLoading();
        ToastUtil.showToast(getActivity(), R.string.network_exception);
        ToastUtil.log("AnnouncementFragment 异常：", error.getE().toString());
        ExceptionLogger.reportException("AnnouncementFragment onEvent CommonError 接口编号：" + error.getCode()
                + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), getActivity());
    }


    /**
     * 显示正在加载的动画
     */
    public void showLoading() {
        // Created once on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.layout.dialog_loading, -1);
            // The back button can dismiss the dialog, but a touch outside it cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * 隐藏正在加载的动画
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

}
