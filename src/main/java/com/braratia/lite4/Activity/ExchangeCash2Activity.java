/*
 * Shows two tabs, exchange-to-cash and exchange record, each backed by a fragment created on first
 * use inside the fragment_ui container. The starting tab comes from the "Index" intent extra
 * (default 0). Clicks on the tab labels or on WeekRank/MonthRank call selectTab, which restyles
 * the labels and, in one transaction, hides any existing fragment and adds or shows the chosen
 * one. The right-hand title button opens the balance rule page in LoanActivity.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Fragment.ExchangeCashFragment;
import com.braratia.lite4.Fragment.ExchangeRecordFragment;
import com.braratia.lite4.R;

public class ExchangeCash2Activity extends BaseActivity {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.RightContent)
    TextView rightContent;
    @BindView(R.id.ExchangeCashTV)
    TextView exchangeCashTV;
    @BindView(R.id.ExchangeCashIcon)
    TextView exchangeCashIcon;
    @BindView(R.id.ExchangeRecordTV)
    TextView exchangeRecordTV;
    @BindView(R.id.ExchangeRecordIcon)
    TextView exchangeRecordIcon;

    /**
     * 0 selects the cash tab and 1 the record tab. Any other value leaves both tabs unstyled and
     * shows no fragment, since selectTab only hides.
     */
    private int tabIndex = 0;
    /**
     * Created on first selection and reused afterwards, so each tab's fragment keeps its state
     * between switches.
     */
    private Fragment cashFragment, recordFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_cash2);
        //设置状态栏白色底，黑色字
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // From API 19 up, the layout extends under the system bars, the navigation bar is hidden
        // and comes back only briefly on a swipe, and the light-status-bar flag asks for dark
        // status icons.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);

        //变量赋值
        tabIndex = getIntent().getIntExtra("Index", 0);

        selectTab(tabIndex);

        rightContent.setVisibility(View.VISIBLE);
        rightContent.setText(getResources().getString(R.string.balance_rule));
        title.setText(getResources().getString(R.string.exchange));

    }

    @OnClick({R.id.Back, R.id.ExchangeCashTV, R.id.WeekRank, R.id.MonthRank, R.id.ExchangeRecordTV, R.id.RightContent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.RightContent:
                Intent intent = new Intent(this, LoanActivity.class);
                // LoanActivity receives the rule page address and its title as extras.
                intent.putExtra("Url", AppUtil.getBaseUrl(this) + "/api/withdrawal/rule");
                intent.putExtra("Title", getResources().getString(R.string.balance_rule));
                startActivity(intent);
                break;
            case R.id.ExchangeCashTV:
            // WeekRank leads to tab 0 and MonthRank to tab 1, the same as the two tab labels.
            case R.id.WeekRank:
                selectTab(0);
                break;
            case R.id.MonthRank:
            case R.id.ExchangeRecordTV:
                selectTab(1);
                break;
        }
    }

    /**
     * 选中tab
     */
    private void selectTab(int i) {
        // Styles are reset first, so only the chosen tab ends up black with its indicator visible.
        resetTabStyles();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        //隐藏所有fragment
        hideFragments(transaction);

        switch (i) {
            case 0:
                exchangeCashTV.setTextColor(Color.BLACK);
                exchangeCashIcon.setVisibility(View.VISIBLE);
                if (cashFragment == null) {
                    cashFragment = new ExchangeCashFragment();
                    transaction.add(R.id.fragment_ui, cashFragment);
                } else {
                    transaction.show(cashFragment);
                }

                break;
            case 1:
                exchangeRecordTV.setTextColor(Color.BLACK);
                exchangeRecordIcon.setVisibility(View.VISIBLE);
                if (recordFragment == null) {
                    recordFragment = new ExchangeRecordFragment();
                    transaction.add(R.id.fragment_ui, recordFragment);
                } else {
                    transaction.show(recordFragment);
                }

                break;
        }

        // Every switch is pushed onto the back stack, but onKeyDown finishes the activity on Back.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * super is not called, so the base classes save no instance state for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 重置默认样式
     */
    private void resetTabStyles() {
        exchangeRecordTV.setTextColor(getResources().getColor(R.color.hint_color9));
        exchangeRecordIcon.setVisibility(View.GONE);
        exchangeCashTV.setTextColor(getResources().getColor(R.color.hint_color9));
        exchangeCashIcon.setVisibility(View.GONE);
    }


    /**
     * 隐藏所有 fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (cashFragment != null) {
            transaction.hide(cashFragment);
        }
        if (recordFragment != null) {
            transaction.hide(recordFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key finishes the whole activity instead of stepping back through tab
        // transactions; super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    public void handleQuery(String query) {
    }

}
