/*
 * Shows the user's gold and one of two balances, then asks the server to exchange the typed
 * amount. onCreate builds the layout in code, reads the saved login, registers on a private
 * EventBus and asks for the balances. Replies come back to the onEvent methods on the main thread.
 * A balance reply stores the rate, and a later exchange reply uses it to work out the value sent
 * to the share screen. Each finished exchange leads to a fresh balance request.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.BalanceResult;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Exchanges gold and balance through the server. Extra "Index": 0 turns gold into balance, 1
 * balance into gold. Extra "ActivityOrChangeBalance": 1 the activity balance, 0 the change balance.
 * Request codes on the private bus: 0 balances (/api/balance/calculate), 1 exchange
 * (/api/user/exchange). A done exchange opens the invite share with what it gave (ExchangeType 1 Rp, 2 gold).
 */
public class ExchangeGoldActivity extends BaseActivity {

    /**
     * 0 or 1 from the Index extra; it is also sent as the request's type.
     */
    private int index;
    /**
     * Picks which balance is shown and is sent as balance_type.
     */
    private int activityOrChangeBalance;
    private TextView balanceText;
    private EditText amountInput;
    private EventBus eventBus;
    /**
     * Parsed from the LoginInfo preference in onCreate. When it is null, getToken gives an empty
     * token.
     */
    private Login login;
    /** Gold per unit of balance, as the balance reply gives it. */
    private String rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClientApplication.addActivity(this);
        index = getIntent().getIntExtra("Index", 0);
        // When the extras are absent, Index defaults to 0 and ActivityOrChangeBalance to 1.
        activityOrChangeBalance = getIntent().getIntExtra("ActivityOrChangeBalance", 1);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 40, 40, 40);
        TextView title = new TextView(this);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setText(getResources().getString(R.string.exchange) + (index == 0 ? " Emas → Saldo" : " Saldo → Emas"));
        balanceText = new TextView(this);
        balanceText.setTextColor(Color.BLACK);
        amountInput = new EditText(this);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setHint("Jumlah");
        Button ok = new Button(this);
        ok.setText(R.string.exchange);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestExchange();
            }
        });
        layout.addView(title);
        layout.addView(balanceText);
        layout.addView(amountInput);
        layout.addView(ok);
        setContentView(layout);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);

        // A private bus instead of the default one, so only replies to this screen's own requests
        // reach its onEvent methods. It is registered before the first request is sent.
        eventBus = new EventBus();
        eventBus.register(this);
        login = new Gson().fromJson(new PreferenceStore(this, "LoginInfo").getContent(), Login.class);
        requestBalance();
    }

    private String getToken() {
        return login != null ? login.getToken() : "";
    }

    private void requestBalance() {
        String url = AppUtil.getBaseUrl(this) + "/api/balance/calculate";
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        showLoading();
        // The token goes both into the form and into a separate argument; code 0 marks the reply
        // as a balance reply.
        AccessRequest.doPostForm(this, url, params, getToken(), 0, eventBus);
    }

    private void requestExchange() {
        String url = AppUtil.getBaseUrl(this) + "/api/user/exchange";
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        // The amount is sent as the raw text of the input.
        params.put("amount", amountInput.getText().toString());
        params.put("type", String.valueOf(index));
        params.put("balance_type", String.valueOf(activityOrChangeBalance));
        showLoading();
        // Code 1 sends the reply to the exchange branch of onEvent.
        AccessRequest.doPostForm(this, url, params, getToken(), 1, eventBus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        // Declared outside the try so the error report can hold whatever body was read before a
        // failure.
        String result = "";
        try {
            hideLoading();
            // An OkHttp body can be read only once, so it is kept in result for both logging and
            // parsing.
            result = response.getResponse().body().string();
            ToastUtil.log("ExchangeGoldActivity code===", response.getCode() + ",result=" + result);
            // Both kinds of reply are parsed as BalanceResult data. The status code string picks
            // the branch, and response.getCode() tells a balance reply from an exchange reply.
            CommonResultData<BalanceResult> data = new Gson().fromJson(result, new TypeToken<CommonResultData<BalanceResult>>() {
            }.getType());
            if (data.getStatus().getCode().equals("200")) {
                if (response.getCode() == 0) {
                    // Only the balance picked by ActivityOrChangeBalance is shown, next to the
                    // gold.
                    String balance = activityOrChangeBalance == 1 ? data.getData().getActivity_balance() : data.getData().getChange_balance();
                    rate = data.getData().getRate();
                    balanceText.setText("Emas: " + data.getData().getGold() + "\nSaldo: " + balance);
                } else {
                    ToastUtil.showToast(this, R.string.exchange_cash_success);
                    // The value uses the typed amount and the last stored rate. With rate 100,
                    // exchanging 500 gold (index 0) gives 500/100, formatted as 5.00. Exchanging 3
                    // balance (index 1) gives (long)(3*100) = 300, cut toward zero.
                    double amount = Double.parseDouble(amountInput.getText().toString());
                    double rate = Double.parseDouble(this.rate);
                    Intent share = new Intent(this, ExchangeShareActivity.class);
                    share.putExtra("Money", index == 0 ? String.format(Locale.ROOT, "%.2f", amount / rate) : String.valueOf((long) (amount * rate)));
                    share.putExtra("ExchangeType", index == 0 ? 1 : 2);
                    startActivity(share);
                    // Clearing the input and asking for the balances again refreshes the shown
                    // figures after the exchange.
                    amountInput.setText("");
                    requestBalance();
                }
            } else if (data.getStatus().getCode().equals("401")) {//token过期,自动重登录
                // Closes every tracked activity and posts a Login on the default bus, which is a
                // different bus from this screen's.
                ToastUtil.showToast(this, data.getStatus().getMessage());
                ClientApplication.finishAllActivities();
                EventBus.getDefault().post(new Login());
            } else {
                ToastUtil.showToast(this, data.getStatus().getMessage());
            }
        } catch (Exception e) {
            // Any exception while reading or parsing, including a null field in the reply, ends
            // here and is reported with the request code, the URI and the body.
            e.printStackTrace();
            ExceptionLogger.reportException("ExchangeGoldActivity onEvent 接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        // Network failures of either request end here; hiding the dialog keeps it from staying up
        // after an error.
        hideLoading();
        ToastUtil.showToast(this, R.string.network_exception);
        ExceptionLogger.reportException("ExchangeGoldActivity onEvent CommonError 接口编号：" + error.getCode() + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that the private bus no longer delivers to a destroyed activity.
        eventBus.unregister(this);
    }
}
