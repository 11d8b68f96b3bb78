/*
 * A cash-out screen where the user picks one of three redeem amounts, enters bank details and
 * submits a withdrawal. Every request goes through AccessRequest.doPostForm with a request code: 0
 * for the balance query, 1 for the amount check and 2 for the submit. Replies come back on a
 * private EventBus, and the two onEvent handlers switch on that code on the main thread. The
 * fields selectedIndex, previousIndex and selectedAmount track the chosen amount tier across
 * clicks and replies. Tapping a tier triggers the check, and only a 200 check reveals the input
 * form and submit card. A 401 from any request closes every activity and posts a Login event on
 * the default bus.
 */
package com.braratia.lite4.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.ExchangeCash2Activity;
import com.braratia.lite4.Activity.ExchangeCashRecordActivity;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.Base64Utils;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.DialogUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.BalanceResult;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.RedeemRange;
import com.braratia.lite4.R;
import com.braratia.lite4.View.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeRecordFragment extends Fragment {
    @BindView(R.id.One)
    TextView one;
    @BindView(R.id.Two)
    TextView two;
    @BindView(R.id.Thirty)
    TextView thirty;
    @BindView(R.id.BankNo)
    EditText bankNo;
    @BindView(R.id.BankName)
    Spinner bankName;
    @BindView(R.id.Name)
    EditText name;
    @BindView(R.id.Phone)
    EditText phone;
    @BindView(R.id.ExchangeCashCV)
    CardView exchangeCashCV;
    @BindView(R.id.ExchangeCashBtn)
    Button exchangeCashBtn;
    @BindView(R.id.ChangeBalance)
    TextView changeBalance;
    @BindView(R.id.Gold)
    TextView gold;
    @BindView(R.id.InputContent)
    LinearLayout inputContent;
    //查询结果
    private String totalBalance;

    /**
     * Filled in the order one, two, thirty after each successful balance query, so view i always
     * pairs with redeemRanges entry i.
     */
    private ArrayList<TextView> rangeViews = new ArrayList<>();
    /**
     * Sent as the amount in both the check and the submit; stays "0" until a tier is chosen.
     */
    private String selectedAmount = "0";
    /**
     * -1 means no tier is chosen; otherwise an index into rangeViews and redeemRanges.
     */
    private int selectedIndex = -1;
    /**
     * Selection from before the last tap, restored when the server rejects the newly chosen
     * amount.
     */
    private int previousIndex = -1;
    private ArrayList<RedeemRange> redeemRanges = new ArrayList<>();
    private View rootView;
    private Login login;
    private PreferenceStore prefs;
    private EventBus eventBus;
    private AlertDialog loadingDialog;
    @BindView(R.id.tv_exchange_description1)
    TextView tvExchangeDescription1;
    @BindView(R.id.tv_exchange_description3)
    TextView tvExchangeDescription3;
    @BindView(R.id.tv_exchange_description4)
    TextView tvExchangeDescription4;
    @BindView(R.id.ll_exchange_description)
    LinearLayout llExchangeDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exchange_record, container, false);
        ButterKnife.bind(this, rootView);

        // A fresh bus rather than the default one, so only replies to requests posted with this
        // instance reach this fragment's onEvent handlers.
        eventBus = new EventBus();
        eventBus.register(this);

        // Must run before fetchBalance, which reads the token from login.
        loadLoginInfo();
        fetchBalance();

        // Hides the soft keyboard when the bank spinner is touched; returning false leaves the
        // touch unconsumed, so the spinner still opens.
        bankName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtil.hideKeyboard(getActivity());
                return false;
            }
        });
        return rootView;
    }

    /**
     * Parses the JSON kept in the "LoginInfo" store into login; the request methods check login
     * for null and then send an empty token.
     */
    private void loadLoginInfo() {
        prefs = new PreferenceStore(getActivity(), "LoginInfo");
        Gson gson = new Gson();
        String content = prefs.getContent();
        login = gson.fromJson(content, Login.class);
    }

    private void clearInputs() {
        name.setText("");
        bankNo.setText("");
        phone.setText("");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On being shown again, the form is cleared and hidden; highlightRange(-1) redraws every
        // tier as unselected but leaves selectedIndex and selectedAmount as they were.
        if (!hidden) {
            clearInputs();
            inputContent.setVisibility(View.GONE);
            exchangeCashCV.setVisibility(View.GONE);
            highlightRange(-1);
        }
    }

    //查询可兑换余额
    private void fetchBalance() {
        String api = "/api/balance/calculate";
        String baseUrl = AppUtil.getBaseUrl(getActivity());
        String url = baseUrl + api;
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);

        showLoading();
        // Code 0 routes the reply to the balance branch of onEvent.
        AccessRequest.doPostForm(getActivity(), url, params, token, 0, eventBus);
    }

    //检查所选兑换金额
    private void checkRedeemAmount() {
        String api = "/api/redeem/amount/check";
        String baseUrl = AppUtil.getBaseUrl(getActivity());
        String url = baseUrl + api;
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        // The amount is whatever the last tier tap stored; type is always "1" here and in the
        // submit.
        params.put("amount", selectedAmount);
        params.put("type", "1");
        showLoading();
        // Code 1 routes the reply to the amount-check branch, which decides whether the form is
        // shown.
        AccessRequest.doPostForm(getActivity(), url, params, token, 1, eventBus);
    }

    //提交兑换
    private void submitRedeem() {
        // Re-reads the stored login so the submit carries the current token.
        loadLoginInfo();
        String cardNo = bankNo.getText().toString();
        String bankNameStr = bankName.getSelectedItem().toString();
        String userName = name.getText().toString();
        String phoneStr = phone.getText().toString();

        // Checks run in the order name, bank, card number, phone; the first blank one shows its
        // toast and stops before any request.
        if (AppUtil.isBlank(userName)) {
            ToastUtil.showToast(getActivity(), R.string.no_reciever_name);
            return;
        }

        if (AppUtil.isBlank(bankNameStr)) {
            ToastUtil.showToast(getActivity(), R.string.no_bank_name);
            return;
        }

        if (AppUtil.isBlank(cardNo)) {
            ToastUtil.showToast(getActivity(), R.string.no_bank_code);
            return;
        }

        if (AppUtil.isBlank(phoneStr)) {
            ToastUtil.showToast(getActivity(), R.string.no_phone);
            return;
        }

        //判断余额不能比提现金额小
        if (Double.parseDouble(totalBalance) < Double.parseDouble(selectedAmount)) {
            // For example, totalBalance "50" and selectedAmount "100" give 50.0 < 100.0, so the
            // toast shows the amount with its unit and no request is sent.
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.no_balance) + " " + selectedAmount + " " + getResources().getString(R.string.unit));
            return;
        }

        String api = "/api/redeem";
        String baseUrl = AppUtil.getBaseUrl(getActivity());
        String url = baseUrl + api;
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("amount", "" + selectedAmount);
        params.put("bank", bankNameStr);
        params.put("card_no", cardNo);
        params.put("name", userName);
        params.put("mobile", phoneStr);
        params.put("type", "1");
        // Code 2 routes the reply to the submit branch.
        AccessRequest.doPostForm(getActivity(), url, params, token, 2, eventBus);

        showLoading();
        // Both submit controls stay disabled until the code 2 reply or an error event re-enables
        // them, so a second tap cannot post a duplicate withdrawal.
        exchangeCashBtn.setEnabled(false);
        exchangeCashCV.setEnabled(false);
    }

    /**
     * The card and the button both submit; CashRecord only opens the record screen.
     */
    @OnClick({R.id.ExchangeCashCV, R.id.ExchangeCashBtn, R.id.CashRecord})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ExchangeCashCV:
            case R.id.ExchangeCashBtn:
                submitRedeem();
                break;
            case R.id.CashRecord: {
                Intent intent = new Intent(getActivity(), ExchangeCashRecordActivity.class);
                startActivity(intent);
            }
            break;
        }
    }


    /**
     * Hides the loading dialog first, then reads the body once as a string. Any exception in the
     * parsing or handling below is caught and reported with the request code, URI and raw body, so
     * nothing escapes to the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event) {
        String result = "";
        try {
            hideLoading();
            result = event.getResponse().body().string();
            ToastUtil.log("ExchangeCashFragment code===", event.getCode() + ",result=" + result);
            switch (event.getCode()) {
                case 0://查询可兑换余额
                {
                    CommonResultData<BalanceResult> commonResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<BalanceResult>>() {
                    }.getType());
                    // Status codes are compared as strings.
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        ((ExchangeCash2Activity) getActivity()).handleQuery(commonResultData.getData().getInviter_award());
                        totalBalance = commonResultData.getData().getTotal_balance();
                        gold.setText(commonResultData.getData().getGold());
                        changeBalance.setText(commonResultData.getData().getChange_balance());
                        // The ranges are replaced in full, and the first three entries label the
                        // three tier views; a list shorter than three throws here and is caught
                        // below.
                        redeemRanges.clear();
                        redeemRanges.addAll(commonResultData.getData().getRedeem_range());
                        one.setText(commonResultData.getData().getRedeem_range().get(0).getStr());
                        two.setText(commonResultData.getData().getRedeem_range().get(1).getStr());
                        thirty.setText(commonResultData.getData().getRedeem_range().get(2).getStr());
                        // Rebuilt in the same order as the labels so indices match;
                        // highlightRange(-1) then attaches the tap listeners with nothing
                        // highlighted.
                        rangeViews.clear();
                        rangeViews.add(one);
                        rangeViews.add(two);
                        rangeViews.add(thirty);
                        highlightRange(-1);
                    } else if (commonResultData.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    }
                }
                break;
                case 1: {
                    CommonResultData<String> commonResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    // Hidden first so that every outcome except 200 leaves the form closed.
                    exchangeCashCV.setVisibility(View.GONE);
                    inputContent.setVisibility(View.GONE);
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        exchangeCashCV.setVisibility(View.VISIBLE);
                        inputContent.setVisibility(View.VISIBLE);
                        highlightRange(selectedIndex);
                    } else if (commonResultData.getStatus().getCode().equals("536")) {
                        //提示邀请好友
                        showInviteDialog(commonResultData.getData());
                        // A 536 reply shows the invite dialog with the returned text and keeps the
                        // tapped tier highlighted, while the form stays hidden.
                        highlightRange(selectedIndex);
                    } else if (commonResultData.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                        // Any other code rolls the selection back. For example, tier 0 was
                        // accepted and tier 2 was tapped and rejected: selectedIndex returns to 0
                        // and selectedAmount to tier 0's value. If no earlier tier exists (-1),
                        // the amount stays at the rejected one.
                        selectedIndex = previousIndex;
                        if (selectedIndex >= 0) {
                            selectedAmount = redeemRanges.get(selectedIndex).getValue();
                        }
                    }
                }
                break;
                case 2://提交兑换
                {
                    // Re-enabled before parsing, so the controls come back even if the body fails
                    // to parse.
                    exchangeCashBtn.setEnabled(true);
                    exchangeCashCV.setEnabled(true);
                    CommonResultData<Object> commonResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        ToastUtil.showToast(getActivity(), R.string.exchange_cash_success);
                        // Refreshes the balance and tiers after a successful withdrawal, then
                        // opens the record screen.
                        fetchBalance();

                        //跳转到兑换记录界面
                        Intent intent = new Intent(getActivity(), ExchangeCashRecordActivity.class);
                        startActivity(intent);
                    } else if (commonResultData.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else if (commonResultData.getStatus().getCode().equals("536")) {
                        //提示邀请好友
                        showInviteDialog(commonResultData.getData().toString());
                        highlightRange(selectedIndex);
                    } else {
                        ToastUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.reportException("ExchangeRecordFragment onEvent 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), getActivity());
        }
    }

    /**
     * Called when a request fails without a response. It re-enables the submit controls whatever
     * the request code was, then reports the exception.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        hideLoading();
        exchangeCashBtn.setEnabled(true);
        exchangeCashCV.setEnabled(true);
        ExceptionLogger.reportException("ExchangeRecordFragment onEvent CommonError 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), getActivity());
    }

    /**
     * Draws the tier at index as filled with white text and the others as outlined in yellow. A
     * match also copies that tier's value into selectedAmount; -1 matches no tier, so only the
     * styles reset.
     */
    private void highlightRange(int index) {
        for (int i = 0; i < rangeViews.size(); i++) {
            if (index == i) {
                rangeViews.get(i).setBackgroundResource(R.drawable.yellow_fill_rectangle);
                rangeViews.get(i).setTextColor(getResources().getColor(R.color.white));
                selectedAmount = redeemRanges.get(i).getValue();
            } else {
                rangeViews.get(i).setBackgroundResource(R.drawable.yellow_border_rectangle);
                rangeViews.get(i).setTextColor(getResources().getColor(R.color.yellow));
            }

            // The tag stores the position, so the shared listener shape can find which tier was
            // tapped.
            rangeViews.get(i).setTag(i);
            rangeViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();

                    // For example, with tier 1 selected, a tap on tier 2 sets previousIndex 1,
                    // selectedIndex 2 and tier 2's amount, posts the check and redraws at once,
                    // before the reply arrives.
                    previousIndex = selectedIndex;
                    selectedIndex = index;
                    selectedAmount = redeemRanges.get(index).getValue();
                    checkRedeemAmount();
                    highlightRange(selectedIndex);
                }
            });
        }
    }

    //提示邀请好友
    private void showInviteDialog(String phone) {
        View view = View.inflate(getActivity(), R.layout.dialog_share_friend, null);
        TextView contentTV = (TextView) view.findViewById(R.id.tv_hotline_text);
        contentTV.setText(String.format(getResources().getString(R.string.exchange_cash5), phone));

        final Dialog dialog = DialogUtil.createDialog(getActivity(), view, true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dialog width is set after show to 80% of the screen width; for example, 1080 px wide
        // gives 864.
        layoutParams.width = (int) (0.8 * dm.widthPixels);
        window.setAttributes(layoutParams);

        view.findViewById(R.id.Invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Reads the "ParamsConfig" store and decodes its wi value into a path on the base
                // URL; when the config or wi is missing or blank, the tap only closes the dialog.
                PreferenceStore prefs = new PreferenceStore(getActivity(), "ParamsConfig");
                String content = prefs.getContent();
                Gson gson = new Gson();
                Config config = gson.fromJson(content, Config.class);

                if (config != null && !AppUtil.isBlank(config.getWi())) {
                    String baseUrl = AppUtil.getBaseUrl(getActivity());
                    String api = Base64Utils.decode(config.getWi(), getActivity());
                    String url = baseUrl + api;

                    Intent intent = new Intent(getActivity(), AddValueActivity.class);
                    intent.putExtra("Url", url);
                    startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                String baseUrl = AppUtil.getBaseUrl(getActivity());
                // A fixed invitation page on the same base URL, opened in AddValueActivity through
                // the "Url" extra.
                String url = baseUrl + "/page/my-invitation?push=invite";

                Intent intent = new Intent(getActivity(), AddValueActivity.class);
                intent.putExtra("Url", url);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment from its private bus so no further replies are delivered to it.
        eventBus.unregister(this);
    }

    /**
     * Creates one loading dialog lazily and reuses it. Back can cancel it but an outside touch
     * cannot, and the isShowing check stops repeated calls from showing it twice.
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
