/*
 * Fetches an income ranking from the server once on creation and shows it in a list with week and
 * month tabs. fetchRanks sends a GET through a private EventBus, and the onEvent overloads receive
 * either the response or a network error on the main thread. A successful response fills weekRanks
 * from getGoldrank and monthRanks from getBalancerank. After that, the tabs only swap which list
 * backs a new adapter. A 401 status closes every tracked activity and posts a Login event on the
 * default bus.
 */
package com.braratia.lite4.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.IncomeRankingAdapter;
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
import com.braratia.lite4.Model.SecondRank;
import com.braratia.lite4.Model.SecondRankList;
import com.braratia.lite4.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeRankingActivity extends BaseActivity {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.DataList)
    ListView dataList;
    @BindView(R.id.MonthRankTV)
    TextView monthRankTV;
    @BindView(R.id.MonthRankIcon)
    TextView monthRankIcon;
    @BindView(R.id.WeekRankTV)
    TextView weekRankTV;
    @BindView(R.id.WeekRankIcon)
    TextView weekRankIcon;

    /**
     * Filled once by onEvent and never cleared, so they hold data only after the first successful
     * response; until then a tab tap shows an empty list.
     */
    private ArrayList<SecondRank> weekRanks, monthRanks;
    private EventBus eventBus;
    private IncomeRankingAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_ranking);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        // A private bus rather than the default one, so what AccessRequest posts to it reaches
        // this activity alone; the register call here pairs with unregister in onDestroy.
        eventBus = new EventBus();
        eventBus.register(this);
        title.setText(getResources().getString(R.string.income_rank));
        weekRanks = new ArrayList<>();
        monthRanks = new ArrayList<>();
        fetchRanks();
    }

    private void fetchRanks() {
        // When no login is stored and parsing yields null, the request goes out with an empty
        // token.
        String content = new PreferenceStore(this, "LoginInfo").getContent();
        Login login = new Gson().fromJson(content, Login.class);
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        String url = AppUtil.getBaseUrl(this) + "/api/rank/list";
        AccessRequest.doGet(this, url, token, 0, eventBus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            hideLoading();
            // The body is read before any status check so the catch block can include it in the
            // exception report; reading it consumes the stream.
            result = response.getResponse().body().string();
            ToastUtil.logLong("IncomeRankingActivity result===", result);
            // Only a response code of 0, the same number fetchRanks passes to doGet, is parsed;
            // other codes are dropped without feedback.
            if (response.getCode() == 0) {
                CommonResultData<SecondRankList> rankResult = new Gson().fromJson(result, new TypeToken<CommonResultData<SecondRankList>>() {
                }.getType());
                // Status codes are compared as strings; any code other than "200" or "401" leaves
                // the lists and the screen unchanged.
                if (rankResult.getStatus().getCode().equals("200")) {
                    weekRanks.addAll(rankResult.getData().getGoldrank());
                    monthRanks.addAll(rankResult.getData().getBalancerank());
                    // The week tab is the initial selection, so only the week list is attached
                    // here.
                    showWeekRank();
                } else if (rankResult.getStatus().getCode().equals("401")) {
                    ToastUtil.showToast(IncomeRankingActivity.this, rankResult.getStatus().getMessage());
                    ClientApplication.finishAllActivities();
                    // Posted on the default bus, not this activity's private one, so subscribers
                    // elsewhere in the app can react to the forced logout.
                    EventBus.getDefault().post(new Login());
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure while reading or parsing, including a missing status or data object,
            // ends here: the dialog is hidden and the error is reported with the request code, URI
            // and raw body, without a toast.
            hideLoading();
            ToastUtil.log("test 异常：", e.toString());
            String method = "IncomeRankingActivity onEvent ";
            String info = "接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString();
            ExceptionLogger.reportException(method + info, this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        // A network failure is the one case that shows the user a toast; its report includes the
        // request code and URI but no body.
        hideLoading();
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("IncomeRankingActivity 异常：", commonError.getE().toString());
        String method = "IncomeRankingActivity onEvent CommonError ";
        String info = "接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString();
        ExceptionLogger.reportException(method + info, this);
    }

    @OnClick({R.id.Back, R.id.MonthRank, R.id.WeekRank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.MonthRank:
                // The selected tab gets yellow text and a visible icon, the other gets black text
                // and a hidden icon; showMonthRank then swaps the list content.
                monthRankTV.setTextColor(getResources().getColor(R.color.yellow));
                monthRankIcon.setVisibility(View.VISIBLE);
                weekRankTV.setTextColor(getResources().getColor(R.color.black));
                weekRankIcon.setVisibility(View.GONE);
                showMonthRank();
                break;
            case R.id.WeekRank:
                weekRankTV.setTextColor(getResources().getColor(R.color.yellow));
                weekRankIcon.setVisibility(View.VISIBLE);
                monthRankTV.setTextColor(getResources().getColor(R.color.black));
                monthRankIcon.setVisibility(View.GONE);
                showWeekRank();
                break;
        }
    }

    private void showMonthRank() {
        // A new adapter is built on each switch, with mode 1 for month and 0 for week, so no
        // adapter state carries across tabs.
        rankAdapter = new IncomeRankingAdapter(monthRanks, this, 1);
        dataList.setAdapter(rankAdapter);
        rankAdapter.notifyDataSetChanged();
    }

    private void showWeekRank() {
        rankAdapter = new IncomeRankingAdapter(weekRanks, this, 0);
        dataList.setAdapter(rankAdapter);
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls, like the resume and pause calls, come in pairs so the
        // analytics library can time this screen.
        MobclickAgent.onPageStart("IncomeRankingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IncomeRankingActivity");
        MobclickAgent.onPause(this);
    }
}
