/*
 * Shows the user's income summary and three paged lists of detail records (gold, change and
 * activity balance), each in its own RecyclerView under a tab header. Every request goes through
 * AccessRequest.doPostForm with a private EventBus and an integer code: 0 for the summary, 1 for
 * gold, 2 for change, 3 for activity. Results arrive at the two onEvent overloads on the main
 * thread, which dispatch on that code. Each list keeps its own page number and loading flag. Tab
 * switches and pull-to-refresh reset the page to 1, scrolling to the end increments it, the
 * success handler clears the list on page 1 before appending, and the error handler steps the page
 * back.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.DetailAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.DetailsList;
import com.braratia.lite4.Model.GoldChangeDetails;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.MyIncome;
import com.braratia.lite4.R;
import com.braratia.lite4.View.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyIncomeActivity extends AppCompatActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;  //下拉刷新
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.NoContent)
    LinearLayout noContent;

    /**
     * True while a next-page request for the gold list is pending. The scroll listener sets it,
     * and the code-1 success branch or the error handler clears it, so repeated scroll events
     * can't send the same page twice.
     */
    private boolean goldLoading;
    /**
     * A bus created by this activity and passed to every request, which the onEvent methods
     * subscribe to; the 401 branches post to the default bus instead.
     */
    private EventBus eventBus;
    private PreferenceStore preferences;
    /**
     * Parsed from the LoginInfo preference JSON in initViews; when it is null, every request sends
     * an empty token.
     */
    private Login login;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.Gold)
    TextView gold;
    @BindView(R.id.ChangeBalance)
    TextView changeBalance;

    /**
     * The backing list owned by goldAdapter. Handlers change it in place and then notify the
     * adapter, so replacing it with a new list would detach it from what the adapter shows.
     */
    private ArrayList<GoldChangeDetails> goldDetails;
    private DetailAdapter goldAdapter;
    @BindView(R.id.recyclerViewRight)
    RecyclerView recyclerViewRight;
    @BindView(R.id.RightContent)
    TextView rightContent;
    private ArrayList<GoldChangeDetails> changeDetails;
    private DetailAdapter changeAdapter;
    @BindView(R.id.recyclerViewAB)
    RecyclerView recyclerViewAB;
    @BindView(R.id.ActivityBalance)
    TextView activityBalance;
    @BindView(R.id.ActivityBalanceTV)
    TextView activityBalanceTV;
    @BindView(R.id.ActivityBalanceIcon)
    TextView activityBalanceIcon;
    @BindView(R.id.MonthRankTV)
    TextView monthRankTV;
    @BindView(R.id.MonthRankIcon)
    TextView monthRankIcon;
    @BindView(R.id.WeekRankTV)
    TextView weekRankTV;
    @BindView(R.id.WeekRankIcon)
    TextView weekRankIcon;

    private ArrayList<GoldChangeDetails> activityDetails;
    private DetailAdapter activityAdapter;    //活动余额详情
    private boolean changeLoading;
    private boolean activityLoading;
    /**
     * Built in initViews; nothing in this class sorts with it.
     */
    private TimeComparator timeComparator;
    private WrapContentLinearLayoutManager goldLayoutManager;
    private WrapContentLinearLayoutManager changeLayoutManager;
    private WrapContentLinearLayoutManager activityLayoutManager;
    /**
     * 0 means gold, 1 change and 2 activity balance; the show methods set it, and the refresh and
     * scroll listeners read it to choose which loader to call.
     */
    private int tabIndex = 0;
    /**
     * One-based page numbers, one per list, sent as the page parameter of the matching details
     * request.
     */
    private int goldPage = 1;
    private int changePage = 1;
    private int activityPage = 1;
    /**
     * The initial tab, read from the Type intent extra with 0 as default and used once by
     * loadData.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // These flags lay the content out under the status bar with dark status icons and hide the
        // navigation bar, using the sticky immersive mode.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // 透明状态栏
        }
        // Binding must come before initViews, which uses the bound views straight away.
        ButterKnife.bind(this);
        //注册事件
        eventBus = new EventBus();
        // Registered before loadData runs, so the responses to the first requests have a
        // subscriber.
        eventBus.register(this);
        type = getIntent().getIntExtra("Type", 0);
        initViews();
        loadData();
    }

    /**
     * Unregisters from the private bus so events posted after destruction are not delivered to
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件
        eventBus.unregister(this);
    }

    /**
     * Creates the three list and adapter pairs, reads the stored login, sets up the toolbar and
     * attaches the refresh and scroll listeners. It must run before any loader, because the
     * response handlers use the lists, adapters and login it creates.
     */
    public void initViews() {
        rightContent.setVisibility(View.VISIBLE);
        rightContent.setText(getResources().getString(R.string.income_rank));
        title.setText("");
        timeComparator = new TimeComparator();
        goldDetails = new ArrayList<>();
        goldAdapter = new DetailAdapter(goldDetails, this);
        recyclerView.setAdapter(goldAdapter);
        changeDetails = new ArrayList<>();
        changeAdapter = new DetailAdapter(changeDetails, this);
        recyclerViewRight.setAdapter(changeAdapter);
        activityDetails = new ArrayList<>();
        activityAdapter = new DetailAdapter(activityDetails, this);
        recyclerViewAB.setAdapter(activityAdapter);
        preferences = new PreferenceStore(this, "LoginInfo");
        Gson gson = new Gson();
        // The stored JSON becomes a Login object that the summary handler later updates and writes
        // back to the same store.
        login = gson.fromJson(preferences.getContent(), Login.class);

        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);    //设置阴影强度为0
        }
        swipeRefreshLayout.setRefreshing(false);    //进入时不显示刷新动画
        // Pull-to-refresh reloads only the current tab, starting again at page 1. The response
        // handler drops the old rows when it sees page 1, so the list is replaced rather than
        // appended to.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (tabIndex == 0) {
                    goldPage = 1;
                    goldAdapter.notifyDataSetChanged();
                    loadGoldDetails();
                } else if (tabIndex == 1) {
                    changePage = 1;
                    changeAdapter.notifyDataSetChanged();
                    loadChangeDetails();
                } else if (tabIndex == 2) {
                    activityPage = 1;
                    activityAdapter.notifyDataSetChanged();
                    loadActivityDetails();
                }
            }
        });
        goldLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(goldLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当显示的item到达了数据的最后一个的时候，自动加载显示下一页的数据
                if (goldLayoutManager.findLastVisibleItemPosition() + 1 == goldAdapter.getItemCount()) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        //处于下拉刷新时禁止上拉
                        goldAdapter.notifyItemRemoved(goldAdapter.getItemCount());
                        goldAdapter.notifyDataSetChanged();
                    } else if (!goldLoading) {
                        goldLoading = true;
                        // Incremented before the request so it carries the next page number; for
                        // example, page 2 becomes 3. The error handler steps it back if the
                        // request fails.
                        goldPage++;
                        if (tabIndex == 0) {
                            loadGoldDetails();
                        } else if (tabIndex == 1) {
                            loadChangeDetails();
                        } else if (tabIndex == 2) {
                            loadActivityDetails();
                        }
                    }
                }
            }
        });
        // Same end-of-list paging for the change list, guarded by changeLoading and advancing
        // changePage.
        changeLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewRight.setLayoutManager(changeLayoutManager);
        recyclerViewRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当显示的item到达了数据的最后一个的时候，自动加载显示下一页的数据
                if (changeLayoutManager.findLastVisibleItemPosition() + 1 == changeAdapter.getItemCount()) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        //处于下拉刷新时禁止上拉
                        changeAdapter.notifyItemRemoved(changeAdapter.getItemCount());
                        changeAdapter.notifyDataSetChanged();
                    } else if (!changeLoading) {
                        changeLoading = true;
                        changePage++;
                        if (tabIndex == 0) {
                            loadGoldDetails();
                        } else if (tabIndex == 1) {
                            loadChangeDetails();
                        } else if (tabIndex == 2) {
                            loadActivityDetails();
                        }
                    }
                }
            }
        });
        // Same end-of-list paging for the activity balance list, guarded by activityLoading and
        // advancing activityPage.
        activityLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewAB.setLayoutManager(activityLayoutManager);
        recyclerViewAB.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当显示的item到达了数据的最后一个的时候，自动加载显示下一页的数据
                if (activityLayoutManager.findLastVisibleItemPosition() + 1 == activityAdapter.getItemCount()) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        //处于下拉刷新时禁止上拉
                        activityAdapter.notifyItemRemoved(activityAdapter.getItemCount());
                        activityAdapter.notifyDataSetChanged();
                    } else if (!activityLoading) {
                        activityLoading = true;
                        activityPage++;
                        if (tabIndex == 0) {
                            loadGoldDetails();
                        } else if (tabIndex == 1) {
                            loadChangeDetails();
                        } else if (tabIndex == 2) {
                            loadActivityDetails();
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for the summary first, then opens the tab chosen by type. A type other than 0, 1 or 2
     * sends only the summary request and no details request.
     */
    public void loadData() {
        loadMyIncome();
        if (0 == type) {
            showWeekRank();
        } else if (1 == type) {
            showMonthRank();
        } else if (2 == type) {
            showActivityBalance();
        }
    }

    /**
     * Back closes the screen, GetCash and RightContent open other screens, and the three tab
     * headers switch the visible list.
     */
    @OnClick({R.id.Back, R.id.GetCash, R.id.RightContent, R.id.WeekRank, R.id.MonthRank, R.id.ActivityBalanceLLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.GetCash:
                startActivity(new Intent(this, ExchangeCash2Activity.class));
                break;
            case R.id.WeekRank:
                showWeekRank();
                break;
            case R.id.MonthRank:
                showMonthRank();
                break;
            case R.id.ActivityBalanceLLayout:
                showActivityBalance();
                break;
            case R.id.RightContent:
                startActivity(new Intent(this, IncomeRankingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the first header and dims the other two, then reloads the gold list from page 1.
     */
    private void showWeekRank() {
        weekRankTV.setTextColor(getResources().getColor(R.color.black));
        weekRankIcon.setVisibility(View.VISIBLE);
        monthRankTV.setTextColor(getResources().getColor(R.color.hint_color9));
        monthRankIcon.setVisibility(View.GONE);
        activityBalanceTV.setTextColor(getResources().getColor(R.color.hint_color9));
        activityBalanceIcon.setVisibility(View.GONE);
        goldPage = 1;
        tabIndex = 0;
        loadGoldDetails();
    }

    /**
     * Highlights the second header and reloads the change list from page 1.
     */
    private void showMonthRank() {
        monthRankTV.setTextColor(getResources().getColor(R.color.black));
        monthRankIcon.setVisibility(View.VISIBLE);
        weekRankTV.setTextColor(getResources().getColor(R.color.hint_color9));
        weekRankIcon.setVisibility(View.GONE);
        activityBalanceTV.setTextColor(getResources().getColor(R.color.hint_color9));
        activityBalanceIcon.setVisibility(View.GONE);
        changePage = 1;
        tabIndex = 1;
        loadChangeDetails();
    }

    /**
     * Highlights the activity balance header and reloads that list from page 1.
     */
    private void showActivityBalance() {
        monthRankTV.setTextColor(getResources().getColor(R.color.hint_color9));
        monthRankIcon.setVisibility(View.GONE);
        weekRankTV.setTextColor(getResources().getColor(R.color.hint_color9));
        weekRankIcon.setVisibility(View.GONE);
        activityBalanceTV.setTextColor(getResources().getColor(R.color.black));
        activityBalanceIcon.setVisibility(View.VISIBLE);
        activityPage = 1;
        tabIndex = 2;
        loadActivityDetails();
    }

    /**
     * Shows only the change list and posts category change with the current changePage. Code 2
     * routes the response to the change branch of onEvent.
     */
    private void loadChangeDetails() {
        recyclerView.setVisibility(View.GONE);
        recyclerViewRight.setVisibility(View.VISIBLE);
        recyclerViewAB.setVisibility(View.GONE);
        String url = AppUtil.getBaseUrl(this) + "/api/user/myincome/details";
        Map<String, String> paramsMap = new HashMap<>();
        // With no stored login, the token is sent as an empty string, both as a form field and in
        // the token argument.
        String token = login != null ? login.getToken() : "";
        paramsMap.put("token", token);
        paramsMap.put("category", "change");
        paramsMap.put("page", "" + changePage);
        AccessRequest.doPostForm(this, url, paramsMap, token, 2, eventBus);
    }
    /**
     * Shows only the gold list and posts category gold with goldPage under code 1.
     */
    private void loadGoldDetails() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerViewRight.setVisibility(View.GONE);
        recyclerViewAB.setVisibility(View.GONE);
        String url = AppUtil.getBaseUrl(this) + "/api/user/myincome/details";
        Map<String, String> paramsMap = new HashMap<>();
        String token = login != null ? login.getToken() : "";
        paramsMap.put("token", token);
        paramsMap.put("category", "gold");
        paramsMap.put("page", "" + goldPage);
        AccessRequest.doPostForm(this, url, paramsMap, token, 1, eventBus);
    }

    /**
     * Summary request under code 0. It has no list, page or loading flag, and it leaves list
     * visibility unchanged.
     */
    private void loadMyIncome() {
        String url = AppUtil.getBaseUrl(this) + "/api/user/myincome";
        Map<String, String> paramsMap = new HashMap<>();
        String token = login != null ? login.getToken() : "";
        paramsMap.put("token", token);
        AccessRequest.doPostForm(this, url, paramsMap, token, 0, eventBus);
    }

    /**
     * Shows only the activity balance list and posts category activitybalance with activityPage
     * under code 3.
     */
    private void loadActivityDetails() {
        recyclerView.setVisibility(View.GONE);
        recyclerViewRight.setVisibility(View.GONE);
        recyclerViewAB.setVisibility(View.VISIBLE);
        String url = AppUtil.getBaseUrl(this) + "/api/user/myincome/details";
        Map<String, String> paramsMap = new HashMap<>();
        String token = login != null ? login.getToken() : "";
        paramsMap.put("token", token);
        paramsMap.put("category", "activitybalance");
        paramsMap.put("page", "" + activityPage);
        AccessRequest.doPostForm(this, url, paramsMap, token, 3, eventBus);
    }

    /**
     * 事件接收
     *
     * @param result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> result) {
        // Starts empty so the exception report below still has a value if reading the body fails.
        String returnData = "";
        try {
            // The body is read once into a string, and every branch parses that string rather than
            // the response.
            returnData = result.getResponse().body().string();//服务器返回的结果字符串
            ToastUtil.log("MyIncomeActivity result===", returnData);
            //根据code分发
            switch (result.getCode()) {
                case 0:     //我的收益
                    Gson gson = new Gson();
                    Type type = new TypeToken<CommonResultData<MyIncome>>() {
                    }.getType();
                    CommonResultData<MyIncome> incomeResult = gson.fromJson(returnData, type);
                    // Only status 200 and 401 are acted on; any other status leaves the screen
                    // unchanged.
                    if (incomeResult.getStatus().getCode().equals("200")) {
                        // The new balance and gold are copied into the stored login and saved back
                        // as JSON, so the LoginInfo preference holds the latest values.
                        login.setBalance(incomeResult.getData().getBalance());
                        login.setGold(incomeResult.getData().getGold());
                        preferences.setContent(gson.toJson(login));
                        gold.setText(incomeResult.getData().getGold());
                        activityBalance.setText(incomeResult.getData().getActivity_balance());
                        changeBalance.setText(incomeResult.getData().getChange_balance());
                    } else if (incomeResult.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, incomeResult.getStatus().getMessage());
                        // A 401 shows the server message, closes all tracked activities and posts
                        // a Login on the default bus rather than the private one.
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    break;
                case 1:     //金币详情
                    // Stops the refresh spinner as soon as a code-1 response arrives, whatever its
                    // status.
                    swipeRefreshLayout.setRefreshing(false);
                    gson = new Gson();
                    type = new TypeToken<CommonResultData<DetailsList>>() {
                    }.getType();
                    CommonResultData<DetailsList> goldResult = gson.fromJson(returnData, type);
                    if (goldResult.getStatus().getCode().equals("200")) {
                        // The loading flag is cleared only on status 200 here; any other status
                        // leaves it set.
                        goldLoading = false;
                        // Page 1 means a fresh load from a tab switch or pull-to-refresh, so the
                        // old rows are dropped; later pages are appended.
                        if (goldPage == 1) {
                            goldDetails.clear();
                        }
                        goldDetails.addAll(goldResult.getData().getDetails());
                        goldAdapter.notifyDataSetChanged();
                        // noContent is shared by all three lists, so it reflects whichever list
                        // answered last.
                        if (goldDetails.size() > 0) {
                            noContent.setVisibility(View.GONE);
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                        }
                    } else if (goldResult.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, goldResult.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    break;
                // Same flow as the gold branch, applied to the change list, changeLoading and
                // changePage.
                case 2:     //零钱详情
                    swipeRefreshLayout.setRefreshing(false);
                    gson = new Gson();
                    type = new TypeToken<CommonResultData<DetailsList>>() {
                    }.getType();
                    CommonResultData<DetailsList> changeResult = gson.fromJson(returnData, type);
                    if (changeResult.getStatus().getCode().equals("200")) {
                        changeLoading = false;
                        if (changePage == 1) {
                            changeDetails.clear();
                        }
                        changeDetails.addAll(changeResult.getData().getDetails());
                        changeAdapter.notifyDataSetChanged();
                        if (changeDetails.size() > 0) {
                            noContent.setVisibility(View.GONE);
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                        }
                    } else if (changeResult.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, changeResult.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    break;
                // Same flow as the gold branch, applied to the activity balance list,
                // activityLoading and activityPage.
                case 3:     //获取活动余额
                    swipeRefreshLayout.setRefreshing(false);
                    gson = new Gson();
                    type = new TypeToken<CommonResultData<DetailsList>>() {
                    }.getType();
                    CommonResultData<DetailsList> activityResult = gson.fromJson(returnData, type);
                    if (activityResult.getStatus().getCode().equals("200")) {
                        activityLoading = false;
                        if (activityPage == 1) {
                            activityDetails.clear();
                        }
                        activityDetails.addAll(activityResult.getData().getDetails());
                        activityAdapter.notifyDataSetChanged();
                        if (activityDetails.size() > 0) {
                            noContent.setVisibility(View.GONE);
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                        }
                    } else if (activityResult.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, activityResult.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ToastUtil.log("test 异常：", e.toString());
            // Any failure in reading, parsing or reading the parsed fields lands here. It is
            // reported with the request code, URI and raw body, and the page and loading flag are
            // left as they were.
            ExceptionLogger.reportException("MyIncomeActivity onEvent 接口编号：" + result.getCode() + ",uri=" + result.getUri() + ",后台返回结果:" + returnData + ",异常:" + e.toString(), this);
        }
    }

    /**
     * 错误接收
     *
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> e) {
        // Request failures arrive here with the same code the request was sent with, so the
        // spinner stops and the matching list is rolled back.
        swipeRefreshLayout.setRefreshing(false);
        // The failing list's flag is cleared and its page steps back. For example, a failed page 3
        // returns to 2, so the next scroll asks for 3 again; page 1 stays 1, and code 0 only gets
        // the toast and report.
        switch (e.getCode()) {
            case 1:
                goldLoading = false;
                if (goldPage > 1) {
                    goldPage--;
                }
                break;
            case 2:
                changeLoading = false;
                if (changePage > 1) {
                    changePage--;
                }
                break;
            case 3:
                activityLoading = false;
                if (activityPage > 1) {
                    activityPage--;
                }
                break;
            default:
                break;
        }
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("MyIncomeActivity 异常：", e.getE().toString());
        ExceptionLogger.reportException("MyIncomeActivity onEvent CommonError 接口编号：" + e.getCode() + ",uri=" + e.getUri()
                + ",异常:" + e.getE().toString(), this);
    }

    /**
     * Compares two detail records by create_time through AppUtil.getDayDiff, reducing the day
     * difference to -1, 0 or 1, so records on the same day compare as equal.
     */
    public class TimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // The raw Comparator casts both arguments, so anything other than GoldChangeDetails
            // throws ClassCastException.
            return compareCreateTime((GoldChangeDetails) o1, (GoldChangeDetails) o2);
        }

        public int compareCreateTime(GoldChangeDetails example, GoldChangeDetails example2) {   //从大到小排序
            long time = AppUtil.getDayDiff(example2.getCreate_time(), example.getCreate_time(), MyIncomeActivity.this);
            if (time == 0) {
                return 0;
            } else if (time > 0) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * The page start and session resume here pair with onPageEnd and onPause below, under the same
     * page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyIncomeActivity"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyIncomeActivity");
        MobclickAgent.onPause(this);
    }
}
