/*
 * Shows the signed-in user's redemption history as a paged list, with pull-to-refresh and
 * load-more on scroll. Each load posts the stored token and the current page number to the history
 * endpoint through AccessRequest, handing it a private EventBus. The two onEvent methods then
 * receive either a response or an error on the main thread. The loading flag and the page counter
 * are shared by the refresh listener, the scroll listener and both handlers: refresh and scroll
 * start a load only while loading is false, and each handler clears it. A page-1 reply replaces
 * the list, and later pages append to it.
 */
package com.braratia.lite4.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.ExchangeRecordAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.ExchangeRecord;
import com.braratia.lite4.Model.HistoryList;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.braratia.lite4.View.WrapContentLinearLayoutManager;
import com.braratia.lite4.callback.OnItemSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 兑换记录
 */
public class ExchangeCashRecordActivity extends BaseActivity {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @BindView(R.id.SwipeRefreshLayout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.Title)
  TextView title;
  @BindView(R.id.NoContent)
  LinearLayout noContent;

  /**
   * Kept as a field so the scroll listener can read the item count and the last visible position.
   */
  private WrapContentLinearLayoutManager layoutManager;

  /**
   * List handed to the adapter in onCreate. The response handler clears and appends to this same
   * object, then calls notifyDataSetChanged.
   */
  private ArrayList<ExchangeRecord> records;
  private ExchangeRecordAdapter adapter;

  private EventBus eventBus;
  private PreferenceStore preferences;
  private Login login;

  private boolean loading = false;//标注是否还在加载数据（在网络数据传回前，不加载新数据)
  /**
   * One-based page number sent with each request. Scroll paging raises it, refresh resets it to 1,
   * and a failed request lowers it again.
   */
  private int page = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exchange_cash_record);
    ClientApplication.addActivity(this);
    ButterKnife.bind(this);

    // A private bus rather than the default one, so these onEvent methods receive only what is
    // posted to this instance, which loadHistory passes to AccessRequest.
    eventBus = new EventBus();
    eventBus.register(this);

    preferences = new PreferenceStore(this, "LoginInfo");
    // Gson returns null for null or empty input, which leaves login null; loadHistory then sends
    // an empty token.
    login = new Gson().fromJson(preferences.getContent(), Login.class);

    title.setText(getResources().getString(R.string.exchange_cash2));
    swipeRefreshLayout.setRefreshing(false);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Ignored while a load is in flight, so a refresh never overlaps a page request. Otherwise
        // it restarts from page 1, which makes the response handler clear the list.
        if (!loading) {
          loading = true;
          page = 1;
          loadHistory();
        }
      }
    });

    records = new ArrayList<>();
    adapter = new ExchangeRecordAdapter(records, this);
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

        if (!loading) {
          if (dy > 0) {//dy小于0是向上滑，dy大于0是向下滑
            if (swipeRefreshLayout.isRefreshing()) return;//当顶部刷新没刷新完毕，则不进行底部加载

            // Fires when the last item is visible. With 20 items and last visible position 19, the
            // check 20 <= 20 passes and page+1 is requested; with last visible position 17,
            // nothing happens.
            if (itemCount <= lastVisiblePosition + 1) {
              loading = true;
              page++;
              loadHistory();
            }
          }
        }
      }
    });
    adapter.setOnItemClickListener(new OnItemSelectListener() {
      @Override
      public void onSelect(View view, int position) {
      }
    });

    loadHistory();
  }


  @OnClick({R.id.Back})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.Back:
        finish();
        break;
    }
  }

  /**
   * 兑换纪录
   */
  public void loadHistory() {
    // Sends token and page as form fields and passes the private eventBus, so the result comes
    // back to the onEvent methods. The token also goes as a separate argument and is empty when
    // login is null.
    String url = AppUtil.getBaseUrl(this) + "/api/user/redeem/history";
    Map<String, String> paramsMap = new HashMap<>();
    String token = (login != null) ? login.getToken() : "";
    paramsMap.put("token", token);
    paramsMap.put("page", page + "");
    AccessRequest.doPostForm(this, url, paramsMap, token, 0, eventBus);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CommonResponse<Response> response) {
    String result = "";
    try {
      // A response body can be read only once, so it is kept in result, which the catch block also
      // reports.
      result = response.getResponse().body().string();//获取接口返回数据
      ToastUtil.logLong("ExchangeCashRecordActivity code===", response.getCode() + ",result=" + result);
      // Cleared as soon as a reply arrives, whatever its code, so the next refresh or scroll can
      // start a load.
      loading = false;
      // Only code 0 is handled here. For other codes the list and the refresh spinner are left as
      // they are.
      if (response.getCode() == 0) {
        swipeRefreshLayout.setRefreshing(false);

        Gson gson = new Gson();
        CommonResultData<HistoryList> responseData = gson.fromJson(result, new TypeToken<CommonResultData<HistoryList>>() {
        }.getType());

        // The status code is compared as a string. Codes other than 200 and 401 change nothing on
        // screen.
        if (responseData.getStatus().getCode().equals("200")) {
          if (page == 1) {//加载第一页时，列表内容清空
            records.clear();
            adapter.notifyDataSetChanged();
          }

          //更新列表
          if (responseData.getData().getHistory() != null && responseData.getData().getHistory().size() > 0) {
            records.addAll(responseData.getData().getHistory());
            adapter.notifyDataSetChanged();
          }

          // The empty view shows only when nothing has been loaded at all, for example when a
          // page-1 reply has an empty history.
          if (records.size() > 0) {
            noContent.setVisibility(View.GONE);
          } else {
            noContent.setVisibility(View.VISIBLE);
          }
        } else if (responseData.getStatus().getCode().equals("401")) {//未授权时提示并通知重新登录
          ToastUtil.showToast(this, responseData.getStatus().getMessage());
          // Closes every tracked activity, including this one, then posts a Login event on the
          // default bus rather than the private one, so it reaches subscribers registered there.
          ClientApplication.finishAllActivities();
          EventBus.getDefault().post(new Login());
        }
      }
    } catch (Exception e) {
      // Any failure while reading or parsing, such as a null data field, ends the load and stops
      // the spinner. The raw result is included in the report.
      loading = false;
      swipeRefreshLayout.setRefreshing(false);
      e.printStackTrace();
      ToastUtil.log("ExchangeCashRecordActivity onEvent 异常", e.toString());
      ExceptionLogger.reportException("ExchangeCashRecordActivity onEvent 接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果：" + result + ",异常:" + e.toString(), this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CommonError<Exception> error) {
    // This reports the failure and ends the in-flight state, so refresh and paging can run again.
    loading = false;
    swipeRefreshLayout.setRefreshing(false);
    // Undoes the page++ from scrolling so the next load retries the same page. A failed page 3
    // sets page back to 2, and the next scroll asks for 3 again; page 1 stays at 1.
    if (page > 1) {
      page--;
    }
    ExceptionLogger.reportException("ExchangeCashRecordActivity onEvent CommonError 接口编号:" + error.getCode() + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering stops the private bus from delivering events to this finished activity.
    eventBus.unregister(this);
  }
}
