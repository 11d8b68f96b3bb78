/*
 * Shows the user's balances and three redeem amounts, checks a chosen amount with the server, and
 * submits a cash-out request to a bank card. Each request is posted through AccessRequest with a
 * request code (0 balance, 1 amount check, 2 redeem) and a private EventBus, and the replies
 * return to onEvent, which switches on that code. A balance reply fills redeemRanges and
 * rangeViews in matching order, and highlightRange then attaches the click handlers that start an
 * amount check. Only after a successful check are the input form and submit card shown, and
 * submitting disables both submit controls until a reply or error arrives.
 */
package com.braratia.lite4.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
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
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.AccessRequest;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeCashFragment extends Fragment {

    @BindView(R.id.One)
    TextView one;
    @BindView(R.id.Two)
    TextView two;
    @BindView(R.id.Thirty)
    TextView thirty;
    /**
     * Rebuilt on each successful balance reply as one, two, thirty, so index i here always matches
     * redeemRanges index i; it is empty until that reply, so highlightRange does nothing before
     * then.
     */
    private ArrayList<TextView> rangeViews = new ArrayList<>();
    @BindView(R.id.Name)
    EditText name;
    @BindView(R.id.Phone)
    EditText phone;
    @BindView(R.id.BankNo)
    EditText bankNo;
    @BindView(R.id.BankName)
    Spinner bankName;
    @BindView(R.id.ActivityBalance)
    TextView activityBalance;
    @BindView(R.id.Gold)
    TextView gold;
    @BindView(R.id.ExchangeCashCV)
    CardView exchangeCashCV;
    @BindView(R.id.ExchangeCashBtn)
    Button exchangeCashBtn;
    @BindView(R.id.InputContent)
    LinearLayout inputContent;
    private PreferenceStore prefs;
    /**
     * Amount string sent to the check and redeem endpoints, updated from redeemRanges whenever a
     * range is clicked or highlighted.
     */
    private String amount = "0";
    /**
     * -1 means no selection. previousIndex keeps the selection from before the last click, so a
     * rejected amount check can restore it.
     */
    private int selectedIndex = -1, previousIndex = -1;
    private ArrayList<RedeemRange> redeemRanges = new ArrayList<>();

    private View rootView;

    private AlertDialog loadingDialog;
    /**
     * Instance-local bus, so replies to this fragment's requests reach only its onEvent methods;
     * it must be unregistered in onDestroy.
     */
    private EventBus eventBus;
    private Login login;
    /**
     * Set only from a successful balance reply; submitRedeem parses it as a double.
     */
    private String totalBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exchang_cash, container, false);
        ButterKnife.bind(this, rootView);
        // Registration happens before requestBalance so the balance reply has a subscriber when it
        // is delivered.
        eventBus = new EventBus();
        eventBus.register(this);
        loadLoginInfo();
        requestBalance();

        bankName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtil.hideKeyboard(getActivity());
                // Returning false leaves the touch unconsumed, so the spinner still opens after
                // the keyboard is hidden.
                return false;
            }
        });

        return rootView;
    }

    private void clearInputs() {
        name.setText("");
        bankNo.setText("");
        phone.setText("");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again, the form is cleared and hidden and no range is highlighted, so the
        // user must pick and re-check an amount before submitting.
        if (!hidden) {
            clearInputs();
            inputContent.setVisibility(View.GONE);
            exchangeCashCV.setVisibility(View.GONE);
            highlightRange(-1);
        }
    }

    private void loadLoginInfo() {
        // Login stays null if nothing is stored; every request then sends an empty token.
        prefs = new PreferenceStore(getActivity(), "LoginInfo");
        String content = prefs.getContent();
        login = new Gson().fromJson(content, Login.class);
    }

    private void requestBalance() {
        String subUrl = "/api/balance/calculate";
        String url = AppUtil.getBaseUrl(getActivity()) + subUrl;
        Map<String, String> params = new HashMap<String, String>();
        String token = "";
        if (null != login) {
            token = login.getToken();
        }
        params.put("token", token);
        showLoading();
        // Code 0 routes the reply to the balance branch of onEvent.
        AccessRequest.doPostForm(getActivity(), url, params, token, 0, eventBus);
    }

    private void requestRedeemCheck() {
        String subUrl = "/api/redeem/amount/check";
        String url = AppUtil.getBaseUrl(getActivity()) + subUrl;
        Map<String, String> params = new HashMap<String, String>();
        String token = "";
        if (null != login) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("amount", amount);
        // The same type value "2" is sent with the redeem request, so check and submit refer to
        // the same kind of redemption.
        params.put("type", "2");
        showLoading();
        // Code 1 routes the reply to the amount-check branch of onEvent.
        AccessRequest.doPostForm(getActivity(), url, params, token, 1, eventBus);
    }

    private void submitRedeem() {
        // Reloads stored login so the token sent is the latest one saved.
        loadLoginInfo();
        String cardNo = bankNo.getText().toString();
        String bank = bankName.getSelectedItem().toString();
        String receiverName = name.getText().toString();
        String receiverPhone = phone.getText().toString();
        // Fields are checked in order card number, bank, name, phone; the first blank one shows
        // its toast and stops the submit.
        if (AppUtil.isBlank(cardNo)) {
            ToastUtil.showToast(getActivity(), R.string.no_bank_code);
            return;
        }
        if (AppUtil.isBlank(bank)) {
            ToastUtil.showToast(getActivity(), R.string.no_bank_name);
            return;
        }
        if (AppUtil.isBlank(receiverName)) {
            ToastUtil.showToast(getActivity(), R.string.no_reciever_name);
            return;
        }
        if (AppUtil.isBlank(receiverPhone)) {
            ToastUtil.showToast(getActivity(), R.string.no_phone);
            return;
        }

        // Compared as doubles: with totalBalance "50" and amount "100" the toast reports the
        // shortfall and nothing is sent.
        if (Double.parseDouble(totalBalance) < Double.parseDouble(amount)) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.no_balance) + " " + amount + " " + getResources().getString(R.string.unit));
            return;
        }

        String subUrl = "/api/redeem";
        String url = AppUtil.getBaseUrl(getActivity()) + subUrl;
        Map<String, String> params = new HashMap<String, String>();
        String token = "";
        if (null != login) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("amount", "" + amount);
        params.put("bank", bank);
        params.put("card_no", cardNo);
        params.put("name", receiverName);
        params.put("mobile", receiverPhone);
        params.put("type", "2");
        // Code 2 routes the reply to the redeem branch of onEvent.
        AccessRequest.doPostForm(getActivity(), url, params, token, 2, eventBus);
        showLoading();
        // Both submit controls stay disabled until onEvent case 2 or the error handler re-enables
        // them, which blocks a second submit while one is pending.
        exchangeCashBtn.setEnabled(false);
        exchangeCashCV.setEnabled(false);
    }

    @OnClick({R.id.ExchangeCashCV, R.id.ExchangeCashBtn, R.id.CashRecord})
    public void onClick(View v) {
        // The button and the card both submit; CashRecord only opens the record screen.
        switch (v.getId()) {
            case R.id.ExchangeCashBtn:
            case R.id.ExchangeCashCV:
                submitRedeem();
                break;
            case R.id.CashRecord:
                startActivity(new Intent(getActivity(), ExchangeCashRecordActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            hideLoading();
            // The body can be read only once, so it is kept in result for both parsing and the
            // error report.
            result = response.getResponse().body().string();
            ToastUtil.log("ExchangeCashFragment code===", response.getCode() + ",result=" + result);
            switch (response.getCode()) {
                case 0:
                    Type type = new TypeToken<CommonResultData<BalanceResult>>() {
                    }.getType();
                    CommonResultData<BalanceResult> commonResultData = new Gson().fromJson(result, type);
                    // Status code strings decide the branch; any other code in this branch is
                    // ignored without a message.
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        ((ExchangeCash2Activity) getActivity()).handleQuery(commonResultData.getData().getInviter_award());
                        totalBalance = commonResultData.getData().getTotal_balance();
                        gold.setText(commonResultData.getData().getGold());
                        activityBalance.setText(commonResultData.getData().getActivity_balance());
                        redeemRanges.clear();
                        redeemRanges.addAll(commonResultData.getData().getRedeem_range());
                        // Assumes the reply has at least three redeem ranges, shown in order in
                        // one, two and thirty.
                        one.setText(commonResultData.getData().getRedeem_range().get(0).getStr());
                        two.setText(commonResultData.getData().getRedeem_range().get(1).getStr());
                        thirty.setText(commonResultData.getData().getRedeem_range().get(2).getStr());
                        rangeViews.clear();
                        rangeViews.add(one);
                        rangeViews.add(two);
                        rangeViews.add(thirty);
                        // Clears any highlight and attaches the click handlers to the freshly
                        // listed views.
                        highlightRange(-1);
                    } else if (commonResultData.getStatus().getCode().equals("401")) {//token过期,自动重登录
                        ToastUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        // Posts to the default bus, not this fragment's private one, so another
                        // subscriber handles the re-login.
                        EventBus.getDefault().post(new Login());
                    }
                    break;
                case 1:
                    Type type1 = new TypeToken<CommonResultData<String>>() {
                    }.getType();
                    CommonResultData<String> commonResultData1 = new Gson().fromJson(result, type1);

                    // Both parts are hidden first so that only a 200 reply leaves them visible.
                    exchangeCashCV.setVisibility(View.GONE);
                    inputContent.setVisibility(View.GONE);
                    if (commonResultData1.getStatus().getCode().equals("200")) {
                        inputContent.setVisibility(View.VISIBLE);
                        exchangeCashCV.setVisibility(View.VISIBLE);
                        // Keeps the checked range highlighted after the dialog and form updates.
                        highlightRange(selectedIndex);
                    } else if (commonResultData1.getStatus().getCode().equals("536")) {
                        //推荐好友提示框
                        showInviteDialog(commonResultData1.getData());
                        highlightRange(selectedIndex);
                    } else if (commonResultData1.getStatus().getCode().equals("401")) {//token过期,自动重登录
                        ToastUtil.showToast(getActivity(), commonResultData1.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        // A rejected amount restores the selection from before the click, and
                        // amount follows it only when that index is 0 or more; for example, with
                        // range 0 selected and range 2 rejected, selectedIndex returns to 0 and
                        // amount to range 0's value.
                        selectedIndex = previousIndex;
                        if (selectedIndex >= 0) {
                            amount = redeemRanges.get(selectedIndex).getValue();
                        }
                        ToastUtil.showToast(getActivity(), commonResultData1.getStatus().getMessage());
                    }
                    break;
                case 2:
                    // Re-enabled before parsing so the controls recover even if the reply fails to
                    // parse.
                    exchangeCashBtn.setEnabled(true);
                    exchangeCashCV.setEnabled(true);
                    Type type2 = new TypeToken<CommonResultData<Object>>() {
                    }.getType();
                    CommonResultData<Object> commonResultData2 = new Gson().fromJson(result, type2);
                    if (commonResultData2.getStatus().getCode().equals("200")) {
                        ToastUtil.showToast(getActivity(), R.string.exchange_cash_success);
                        // A success refreshes balances, since the redeemed amount changes them,
                        // then opens the record screen.
                        requestBalance();
                        startActivity(new Intent(getActivity(), ExchangeCashRecordActivity.class));
                    } else if (commonResultData2.getStatus().getCode().equals("401")) {//token过期,自动重登录
                        ToastUtil.showToast(getActivity(), commonResultData2.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(getActivity(), commonResultData2.getStatus().getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or view failure is reported with the request code, URI and raw reply, so a
            // bad reply never leaves this method by an exception.
            ExceptionLogger.reportException("ExchangeCashFragment onEvent 接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        hideLoading();
        exchangeCashBtn.setEnabled(true);
        exchangeCashCV.setEnabled(true);
        ExceptionLogger.reportException("ExchangeCashFragment onEvent CommonError 接口编号：" + error.getCode() + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), getActivity());
    }

    /**
     * Styles the view at position as selected and the rest as unselected; -1 or any index outside
     * rangeViews selects none and leaves amount unchanged.
     */
    private void highlightRange(int position) {
        for (int i = 0; i < rangeViews.size(); i++) {
            if (position == i) {
                rangeViews.get(i).setBackgroundResource(R.drawable.yellow_fill_rectangle);
                rangeViews.get(i).setTextColor(getResources().getColor(R.color.white));
                // Highlighting a position also sets amount to that range's value.
                amount = redeemRanges.get(i).getValue();
            } else {
                rangeViews.get(i).setBackgroundResource(R.drawable.yellow_border_rectangle);
                rangeViews.get(i).setTextColor(getResources().getColor(R.color.yellow));
            }
            // The tag carries the index into the click handler, since one handler shape is used
            // for every view.
            rangeViews.get(i).setTag(i);
            // Listeners are replaced on every call, so each view has exactly one handler.
            rangeViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int curPosition = (int) v.getTag();
                    // The old selection is saved before switching so a rejected check can restore
                    // it.
                    previousIndex = selectedIndex;
                    selectedIndex = curPosition;
                    amount = redeemRanges.get(curPosition).getValue();
                    requestRedeemCheck();
                    // The new range is highlighted at once, before the check reply arrives.
                    highlightRange(selectedIndex);
                }
            });
        }
    }

    private void showInviteDialog(String msg) {
        View view = View.inflate(getActivity(), R.layout.dialog_share_friend, null);
        TextView hint = view.findViewById(R.id.tv_hotline_text);
        // The server's message from the 536 reply is formatted into the exchange_cash5 string.
        hint.setText(String.format(getResources().getString(R.string.exchange_cash5), msg));
        final Dialog inviteDialog = DialogUtil.createDialog(getActivity(), view, true);
        inviteDialog.show();
        Window window = inviteDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is set to 80% of the screen after show(); on a 1080-pixel-wide screen that is 864
        // pixels.
        attributes.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(attributes);

        view.findViewById(R.id.Invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteDialog != null && inviteDialog.isShowing()) {
                    inviteDialog.dismiss();
                }

                //跳转到邀请好友页面
                PreferenceStore prefs = new PreferenceStore(getActivity(), "ParamsConfig");
                String content = prefs.getContent();
                Config config = new Gson().fromJson(content, Config.class);
                String link = "";
                // Without a stored config or a non-blank wi value the dialog just closes and
                // nothing opens.
                if (config != null && !AppUtil.isBlank(config.getWi())) {
                    // The decoded wi value is appended to the base URL and passed as the Url extra
                    // to AddValueActivity.
                    link = AppUtil.getBaseUrl(getActivity()) + Base64Utils.decode(config.getWi(), getActivity());
                    Intent intent = new Intent(getActivity(), AddValueActivity.class);
                    intent.putExtra("Url", link);
                    startActivity(intent);
                }
            }
        });

        // Unlike Invite, OK always opens the fixed invitation page path on the base URL.
        view.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteDialog != null && inviteDialog.isShowing()) {
                    inviteDialog.dismiss();
                }

                String link = "";
                //跳转到邀请好友页面
                String subUrl = "/page/my-invitation?push=invite";
                link = AppUtil.getBaseUrl(getActivity()) + subUrl;
                Intent intent = new Intent(getActivity(), AddValueActivity.class);
                intent.putExtra("Url", link);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the private bus registered in onCreateView so it stops delivering to this
        // fragment.
        eventBus.unregister(this);
    }

    public void showLoading() {
        // The dialog is created once and reused for every request.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getActivity(), R.layout.dialog_loading, -1);
            // Back can cancel the dialog, but touches outside it do not.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The showing check keeps overlapping requests from opening it twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Safe to call with no dialog yet created or already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
