/*
 * Lets a signed-in user choose how many times to bet on one product period, then submits the bet.
 * onCreate reads the price, product id and period from the launching intent, loads the stored
 * login and asks the server for the user's gold balance. The balance reply (code 0) and the bet
 * reply (code 1) both arrive through this activity's own EventBus instance and are handled by the
 * two onEvent methods. The text watcher rebuilds the cost line from the price and the latest gold
 * value on every edit. A successful bet opens PaySuccessActivity, and known error codes open a
 * dialog that leads to topping up or exchanging gold.
 */
package com.braratia.lite4.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.DialogUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.BalanceResult;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParticipateActivity extends FragmentActivity {
  @BindView(R.id.NoMoenyTip)
  LinearLayout noMoenyTip;
  @BindView(R.id.MoneyTip)
  TextView moneyTip;
  @BindView(R.id.InputTimes)
  EditText inputTimes;
  @BindView(R.id.Next)
  TextView next;

  /**
   * A private bus, not EventBus.getDefault(), so only this activity receives the replies
   * AccessRequest posts here; it is registered in onCreate before the first request and
   * unregistered in onDestroy.
   */
  private EventBus eventBus;
  private Login login;
  /**
   * Unit price of one bet, from the "Price" extra. It stays 0 when the extra is blank, so every
   * total then shows 0.00.
   */
  private long price = 0;
  private String productId;
  private String period;
  /**
   * Balance text shown in the cost line; it is "0" until the balance reply replaces it.
   */
  private String gold = "0";
  private PreferenceStore sharedPrefs;
  /**
   * Whole number of bets the balance covers, set only when a positive balance arrives.
   */
  private long maxTimes;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setContentView, because Android rejects window features requested after
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_participate);
    ClientApplication.addActivity(this);
    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Draws content under the transparent status bar with dark status icons and hides the
      // navigation bar until the user swipes.
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
              | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    ButterKnife.bind(this);
    eventBus = new EventBus();
    // Registering before loadUserInfo runs means the subscriber already exists when the balance
    // reply is posted.
    eventBus.register(this);

    String priceStr = getIntent().getStringExtra("Price");
    productId = getIntent().getStringExtra("ProductId");
    period = getIntent().getStringExtra("Period");
    if (!AppUtil.isBlank(priceStr)) {
      // The extra must hold a whole number; a value such as "9.9" makes parseLong throw here,
      // outside any try block.
      price = Long.parseLong(priceStr);
    }

    sharedPrefs = new PreferenceStore(this, "LoginInfo");
    // If nothing usable is stored, login is null and both requests below send an empty token.
    login = new Gson().fromJson(sharedPrefs.getContent(), Login.class);

    inputTimes.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        String numStr = inputTimes.getText().toString();
        // Keeps the cursor at the end, including after the setText("1") done by the balance reply.
        inputTimes.setSelection(inputTimes.getText().length());
        try {
          if (!AppUtil.isBlank(numStr)) {
            // The product is computed as a long and then widened to double. For example, price 5
            // and input "3" give 15, shown as "15.00".
            double total = Long.parseLong(numStr) * price;
            moneyTip.setText(String.format(getResources().getString(R.string.product_detail44),
                String.format("%.2f", total), gold));
          } else {
            // An empty field shows a total of "0" instead of trying to parse an empty string.
            moneyTip.setText(
                String.format(getResources().getString(R.string.product_detail44), "0", gold));
          }
        } catch (Exception e) {
          // Parse failures, such as a count too long for a long, are reported here and leave the
          // previous text in place instead of crashing.
          e.printStackTrace();
          ExceptionLogger.reportException(
              "ParticipateActivity inputTimes afterTextChanged 异常:" + e.toString(),
              ParticipateActivity.this);
        }
      }
    });
    loadUserInfo();
  }

  /**
   * Posts the token to the user info endpoint under request code 0; the reply sets gold and
   * maxTimes and seeds the count with 1.
   */
  private void loadUserInfo() {
    String uri = AppUtil.getBaseUrl(this) + "/api/user/info";
    Map<String, String> map = new HashMap<>();
    String token = "";
    if (login != null) {
      token = login.getToken();
    }
    map.put("token", token);
    // The 0 is the request code that the reply's getCode() returns, which lets onEvent tell this
    // reply from a bet reply.
    AccessRequest.doPostForm(this, uri, map, token, 0, eventBus);
  }

  /**
   * Checks the count, then posts it under request code 1. Next stays disabled until the reply
   * handler or the network-error handler enables it again.
   */
  private void submitBet() {
    String betTimes = inputTimes.getText().toString();
    // A blank count or exactly "0" shows a toast and sends nothing.
    if (AppUtil.isBlank(betTimes) || betTimes.equals("0")) {
      ToastUtil.showToast(this, R.string.product_detail54);
      return;
    }
    String uri = AppUtil.getBaseUrl(this) + "/bet/record";
    Map<String, String> map = new HashMap<>();
    String token = "";
    if (login != null) {
      token = login.getToken();
    }
    map.put("token", token);
    map.put("productId", productId);
    map.put("period", period);
    map.put("bet_times", inputTimes.getText().toString());
    // Blocks a second submission while one is in flight.
    next.setEnabled(false);
    AccessRequest.doPostForm(this, uri, map, token, 1, eventBus);
  }

  @OnClick({ R.id.Finish, R.id.Next })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.Finish:
        finish();
        break;

      case R.id.Next:
        submitBet();
        break;

      default:
    }
  }

  /**
   * Runs on the main thread because it changes views. The body is read into result first, so the
   * catch block can include it in the report.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CommonResponse<Response> response) {
    String result = "";
    try {
      // An OkHttp body can be read only once, so everything below works from result.
      result = response.getResponse().body().string();
      ToastUtil.logLong("ParticipateActivity code===", response.getCode() + ",result=" + result);

      switch (response.getCode()) {
        // user info / balance request
        case 0: {
          CommonResultData<BalanceResult> data =
              new Gson().fromJson(result, new TypeToken<CommonResultData<BalanceResult>>() {
              }.getType());
          if (data.getStatus().getCode().equals("200")) {
            BalanceResult balanceResult = data.getData();
            gold = balanceResult.getGold();
            // parseDouble accepts decimal balances such as "12.5". Non-numeric gold throws and is
            // reported by the catch block.
            double goldValue = Double.parseDouble(gold);
            if (goldValue > 0) {
              inputTimes.setEnabled(true);
              noMoenyTip.setVisibility(View.GONE);
              // The cast binds to goldValue only, so the division is on longs. For example, gold
              // "12.5" and price 5 give 12 / 5 = 2.
              maxTimes = (long) goldValue / price;
              // This setText fires afterTextChanged, which formats the cost line with the gold
              // value set just above.
              inputTimes.setText("1");
            } else {
              // With no balance the count is still set to 1, but the no-money tip is shown and
              // this branch does not touch the input's enabled state.
              inputTimes.setText("1");
              noMoenyTip.setVisibility(View.VISIBLE);
            }
          } else if (data.getStatus().getCode().equals("401")) {
            ToastUtil.showToast(this, data.getStatus().getMessage());
            // 401 means the token was rejected. The app logs out and posts a Login event on the
            // default bus, not the private one, so subscribers elsewhere handle signing in again.
            ClientApplication.logout();
            EventBus.getDefault().post(new Login());
          }
        }
        break;

        // bet request
        case 1: {
          CommonResultData<ArrayList<String>> data =
              new Gson().fromJson(result, new TypeToken<CommonResultData<ArrayList<String>>>() {
              }.getType());
          if (data.getStatus().getCode().equals("200")) {
            // On success the same product and period are passed on, and this screen closes so Back
            // does not return to it.
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("Period", period);
            intent.putExtra("ProductId", productId);
            startActivity(intent);
            finish();
          } else if (data.getStatus().getCode().equals("1017")) {
            // Codes 1017, 1022 and 1009 all use the first entry of data as the dialog text. An
            // empty list throws, and the catch block reports it.
            showErrorDialog(data.getData().get(0), data.getStatus().getCode());
          } else if (data.getStatus().getCode().equals("1022")) {
            showErrorDialog(data.getData().get(0), data.getStatus().getCode());
          } else if (data.getStatus().getCode().equals("1009")) {
            showErrorDialog(data.getData().get(0), data.getStatus().getCode());
          } else if (data.getStatus().getCode().equals("401")) {
            ToastUtil.showToast(this, data.getStatus().getMessage());
            ClientApplication.logout();
            EventBus.getDefault().post(new Login());
          } else {
            // Any other status shows the server's own message.
            ToastUtil.showToast(this, data.getStatus().getMessage());
          }
        }
        break;

        default:
      }
    } catch (Exception e) {
      ToastUtil.log("test 异常：", e.toString());
      // The report includes the request code, uri and raw body, so a parse failure can be matched
      // to the reply that caused it.
      ExceptionLogger.reportException(
          "ParticipateActivity onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri()
              + ",后台返回结果:" + result + ",异常:" + e.toString(), ParticipateActivity.this);
    } finally {
      // Enables Next again after every bet reply, whether it succeeded, failed or could not be
      // parsed; the balance reply never touches Next.
      if (response.getCode() == 1) {
        next.setEnabled(true);
      }
    }
  }

  /**
   * Shows the server's message in a dialog. Its confirm button sends 1017 and 1022 to
   * ExchangeGoldActivity on index 1, with ActivityOrChangeBalance 0 or 1, and any other code (here
   * 1009) to AddValueActivity. Both buttons close this activity.
   */
  private void showErrorDialog(String message, final String code) {
    final Dialog dialog;
    View view = View.inflate(this, R.layout.dialog_no_coin, null);
    TextView content = (TextView) view.findViewById(R.id.Content);
    content.setText(message);

    dialog = DialogUtil.createDialog(this, view, true);
    dialog.show();
    Window window = dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Width is set after show() to 92% of the screen. For example, 1080 px gives (int) 993.6 =
    // 993.
    layoutParams.width = (int) (metrics.widthPixels * 0.92);
    window.setAttributes(layoutParams);

    view.findViewById(R.id.Next).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if ((dialog != null) && dialog.isShowing()) {
          dialog.dismiss();
        }
        if (code.equals("1017")) {
          Intent intent = new Intent(ParticipateActivity.this, ExchangeGoldActivity.class);
          intent.putExtra("Index", 1);
          intent.putExtra("ActivityOrChangeBalance", 0);
          startActivity(intent);
        } else if (code.equals("1022")) {
          Intent intent = new Intent(ParticipateActivity.this, ExchangeGoldActivity.class);
          intent.putExtra("Index", 1);
          intent.putExtra("ActivityOrChangeBalance", 1);
          startActivity(intent);
        } else {
          Intent intent = new Intent(ParticipateActivity.this, AddValueActivity.class);
          startActivity(intent);
        }
        finish();
      }
    });

    view.findViewById(R.id.Finish).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if ((dialog != null) && dialog.isShowing()) {
          dialog.dismiss();
        }
        finish();
      }
    });
  }

  /**
   * Handles a failed request. For the bet request (code 1) it restores Next's red background and
   * enables it again. Both codes show a network toast and are reported with their uri.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CommonError<Exception> exception) {
    if (exception.getCode() == 1) {
      next.setBackgroundResource(R.drawable.red_solid_rectangle);
      next.setEnabled(true);
    }
    ToastUtil.showToast(this, R.string.network_exception);
    ToastUtil.log("ParticipateActivity 异常：", "" + exception.getE().toString());
    ExceptionLogger.reportException(
        "ParticipateActivity onEvent CommonError 接口编号:" + exception.getCode() + ",uri="
            + exception.getUri() + ",异常:" + exception.getE().toString(), ParticipateActivity.this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    eventBus.unregister(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Page start and end are reported in pairs, with onPause closing what this opens.
    MobclickAgent.onPageStart("ParticipateActivity");
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("ParticipateActivity");
    MobclickAgent.onPause(this);
  }
}
