/*
 * Shows the reward dialog after an article is read. It displays the gold earned and, when a
 * rewarded video ad is ready and the article is not VIP, offers a button to watch one. onCreate
 * reads the reward details from the launching Intent and picks the button background by which ad
 * slot is ready, checking slot "1" before slot "5". A tap on the button checks the same slots
 * again in the same order, reports the click, and passes the ad a PostReadVideoBean holding the
 * stored article id and gold before closing the dialog.
 */
package com.braratia.lite4.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Model.PostReadVideoBean;
import com.braratia.lite4.R;
import com.braratia.lite4.ads.AdManager;
import com.braratia.lite4.ads.AdRepository;

/**
 * 文章阅读成功获得金币Dialog
 */
public class ArticleGold3Activity extends FragmentActivity {

    @BindView(R.id.GoldNum)
    TextView goldNum;

    private int popupTime = 0;
    private String goldAmount, bonus, vipFlag = "";
    @BindView(R.id.bt_show_ad)
    Button btShowAd;   //看视频
    @BindView(R.id.iv_close)
    ImageView ivClose;
    private boolean isLogin;
    private String articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉窗口的标题框
        setContentView(R.layout.activity_article_gold3);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.translateColor), true);

        // Binding must follow setContentView, since it looks up the views in the inflated layout;
        // goldNum and btShowAd are used right below.
        ButterKnife.bind(this);

        isLogin = getIntent().getBooleanExtra("IsLogin", false);
        goldAmount = getIntent().getStringExtra("Gold");
        articleId = getIntent().getStringExtra("aid");
        bonus = getIntent().getStringExtra("Bonus");
        vipFlag = getIntent().getStringExtra("articleIsVip");
        popupTime = getIntent().getIntExtra("PopupTime", 0);

        // The gold string from the Intent is inserted into the exchange_cash17 format string.
        goldNum.setText(String.format(getResources().getString(R.string.exchange_cash17), goldAmount));
        boolean isAd1 = AdManager.getInstance().isAdReady("1");
        boolean isAd5 = AdManager.getInstance().isAdReady("5");
        // Slot "1" wins when both slots are ready. If vipFlag is anything but "0", or no slot is
        // ready, the button is INVISIBLE, so it keeps its layout space but takes no taps.
        if (isAd1 && vipFlag.equals("0")) {   //首先展示
            btShowAd.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_article_gold_btn));
            btShowAd.setVisibility(View.VISIBLE);
        } else if (isAd5 && vipFlag.equals("0")) {
            btShowAd.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_article_gold_btn2));
            btShowAd.setVisibility(View.VISIBLE);
        } else {
            btShowAd.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.bt_show_ad, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_show_ad:
                // Readiness is checked again because it may have changed since onCreate. If
                // neither slot is ready now, no ad is shown but the dialog still closes.
                boolean isAd = AdManager.getInstance().isAdReady("1");
                boolean isAd5 = AdManager.getInstance().isAdReady("5");
                if (isAd) {
                    AdRepository.reportRewardClick("1");
                    AdManager.getInstance().showAd("1", buildReadVideoBean("1"));
                } else if (isAd5) {
                    AdRepository.reportRewardClick("5");
                    AdManager.getInstance().showAd("5", buildReadVideoBean("5"));
                }
                finish();
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * 生成阅读视频数据
     * @param flag 广告类型
     */
    private PostReadVideoBean buildReadVideoBean(String flag) {
        // The bean carries the article id and gold read in onCreate, together with the slot that
        // is about to be shown.
        PostReadVideoBean bean = new PostReadVideoBean();
        bean.aid = articleId;
        bean.type = flag;
        bean.gold = goldAmount;
        return bean;
    }
}
