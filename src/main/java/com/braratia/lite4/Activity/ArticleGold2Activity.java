/*
 * Shows a small popup with the earned gold amount, from the "Gold" extra, and closes it after
 * "PopupTime" seconds. A CountDownTimer runs for that many seconds, ticking once per second, and
 * finishes the activity in onFinish. For example, a PopupTime of 3 gives 3000 ms. Without the
 * extra the time is 0, and CountDownTimer.start calls onFinish at once, so the popup closes
 * immediately.
 */
package com.braratia.lite4.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.R;

public class ArticleGold2Activity extends FragmentActivity {

    @BindView(R.id.GoldNum)
    TextView goldNum;

    private boolean isLogin;
    private String gold;
    private String bonus;
    /**
     * Assigned before start, so onFinish can use it even when a zero time finishes it right away.
     */
    private GoldCountDownTimer countDownTimer;
    private int popupTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_article_gold2);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(ArticleGold2Activity.this, getResources().getColor(R.color.translateColor), true);
        ButterKnife.bind(this);

        isLogin = getIntent().getBooleanExtra("IsLogin", false);
        gold = getIntent().getStringExtra("Gold");
        bonus = getIntent().getStringExtra("Bonus");
        popupTime = getIntent().getIntExtra("PopupTime",0);
        goldNum.setText(String.format(getResources().getString(R.string.exchange_cash17),gold));
        // The extra is in seconds and the timer takes milliseconds, so it is multiplied by 1000.
        countDownTimer = new GoldCountDownTimer(popupTime *1000,1000);
        countDownTimer.start();
    }

    // Closes the popup once the countdown runs out
    class GoldCountDownTimer extends CountDownTimer{

        public GoldCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            finish();
        }
    }
}
