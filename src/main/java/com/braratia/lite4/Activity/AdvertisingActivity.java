/*
 * Shows a full-screen ad image with a countdown, then opens MainActivity and closes the recorded
 * activities. A Runnable ticks once per second and updates the skip label. Tapping the image
 * records a click and passes the ad's open type, and tapping skip leaves the type out. The clicked
 * flag lets the first of these paths win and stops the countdown, and push-message extras take
 * priority over ad data when building the MainActivity intent.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.R;
import com.braratia.lite4.ad.AdClickRecorder;
import com.braratia.lite4.util.Logger;

/**
 * Ad splash
 */
public class AdvertisingActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static handler. The first tick is posted through skipText, later ticks through this handler,
     * and onDestroy removes pending ticks only from this handler.
     */
    public static Handler handler = new Handler();
    private ImageView adImage;
    private TextView skipText;
    private String pushMessage;
    private int notificationId;
    private AdScreenFloatBean adBean;// Advertising object

    /**
     * Starts at 3. The labels run skip3, skip2, skip1, then plain skip, and the jump happens one
     * second after the plain label, about four seconds in all.
     */
    private int countdown = 3;  //Countdown jump time
    private boolean clicked = false;  //Is clicked

    /**
     * Counts down once per second, then opens the main screen
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // After a tap the loop stops without rescheduling, so MainActivity is never opened
            // twice.
            if (clicked) {
                return;
            }

            // -1 is reached only after the tick that showed the plain skip label.
            if (countdown <= -1) {
                Logger.i("跳转到主页去");
                jumpToMain(false);
            } else {
                if (countdown == 0) {
                    skipText.setText(getResources().getString(R.string.skip));
                } else {
                    skipText.setText(getResources().getString(R.string.skip) + countdown);
                }

                countdown--;
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ClientApplication.addActivity(this);
        setContentView(R.layout.activity_advertising);
        if (Build.VERSION.SDK_INT > 9) {
            // permitAll lifts every StrictMode thread check for the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        readIntentExtras();
        bindViews();
        startCountdown();
    }

    private void readIntentExtras() {
        pushMessage = this.getIntent().getStringExtra("PushMessage");
        notificationId = this.getIntent().getIntExtra("NotificationId", 0);
        // startCountdown and jumpToMain both dereference adBean, so this extra must be present.
        adBean = (AdScreenFloatBean) this.getIntent().getSerializableExtra("intent_adcreenbean");
    }

    private void bindViews() {
        adImage = (ImageView) findViewById(R.id.iv_advertising);
        skipText = (TextView) findViewById(R.id.tv_skip);
        adImage.setOnClickListener(this);
        skipText.setOnClickListener(this);
    }

    /**
     * Load ad picture
     */
    private void startCountdown() {
        // Countdown time
        skipText.setText(getResources().getString(R.string.skip) + countdown);
        // A zero delay makes the first tick run as soon as the view's queue is processed. That
        // tick repeats the skip3 label, then sets countdown to 2.
        skipText.postDelayed(countdownTask, 0);
        // Loads the ad image from adBean's URL, skipping the memory cache but caching on disk. The
        // splash background shows while loading, on error and when the URL is null.
        Glide
                .with(AdvertisingActivity.this)
                .load(adBean.getImg_url())
                .asBitmap()
                .placeholder(R.mipmap.splash_bg)
                .error(R.mipmap.splash_bg)
                .fallback(R.mipmap.splash_bg)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(adImage);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_advertising:
                if (!clicked) {
                    clicked = true;
                    // The click is recorded before leaving, so it is sent even though the jump
                    // follows.
                    AdClickRecorder.getInstance().recordClick(adBean);
                    jumpToMain(false);
                }
                break;
            case R.id.tv_skip:
                if (!clicked) {
                    clicked = true;
                    jumpToMain(true);
                }
                break;
        }
    }

    /**
     * With a push message, its text and notification id are passed and the ad type is not. Without
     * one, the type is added only when the user didn't press skip. The click flag and the ad's
     * open_type_args are added in every case.
     */
    private void jumpToMain(boolean isSkip) {
        Intent intent = new Intent(AdvertisingActivity.this, MainActivity.class);
        if (!AppUtil.isBlank(pushMessage)) {
            intent.putExtra("PushMessage", pushMessage);
            intent.putExtra("NotificationId", notificationId);
        } else if (!isSkip) {
            intent.putExtra("intent_advertising_type", adBean.getOpen_type());
        }
        intent.putExtra("intent_advertising_is_click", clicked);
        intent.putExtra("intent_advertising_url", adBean.getOpen_type_args());
        startActivity(intent);
        ClientApplication.finishAllActivities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so a countdown can't open MainActivity after this screen is
        // gone.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
