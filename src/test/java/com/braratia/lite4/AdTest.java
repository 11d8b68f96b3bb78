package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.braratia.lite4.Activity.ArticalDetailActivity;
import com.braratia.lite4.Activity.ArticleGold2Activity;
import com.braratia.lite4.Activity.ArticleGold3Activity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.TestAdActivity;
import com.braratia.lite4.Activity.adwork.InterstitialActivity;
import com.braratia.lite4.Activity.adwork.VideoActivity;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.ads.AdManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.AdRoutes;
import stubserver.StubServer;

/** The ads: the SDK start and its slots, reward videos, the test screens. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private static AdRoutes ads() throws IOException {
        return AppDriver.server().area(AdRoutes.class);
    }

    /** The main screen, once the ad SDK has started and the server's slots have loaded. */
    private static ActivityController<MainActivity> main() throws Exception {
        AppDriver.server();
        // The host destroys no finished screen: the main screens of earlier tests leave the bus
        // here, as their onDestroy would have taken them off it.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof MainActivity) EventBus.getDefault().unregister(subscriber);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppDriver.runUntil(() -> AdManager.getInstance().isAdReady("1")));
        return main;
    }

    /** The task tab's page, opened as the user opens it. */
    private static WebView taskPage(Activity main) {
        ((ViewGroup) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(1).performClick();
        WebView page = main.findViewById(R.id.sign_in);
        assertTrue(AppDriver.runUntil(() -> shadowOf(page).getJavascriptInterface("AndroidWebView") != null));
        return page;
    }

    /** The next screen of the type that from starts, skipping the others it starts. */
    private static Intent started(Activity from, Class<?> type) {
        Intent[] next = new Intent[1];
        assertTrue(type.getSimpleName(), AppDriver.runUntil(() -> {
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName())) return true;
            }
            return false;
        }));
        return next[0];
    }

    private static boolean goldIs(String token, int gold) {
        try {
            return gold(token) == gold;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's gold as the server tells it. */
    private static int gold(String token) throws IOException {
        Request request = new Request.Builder().url("http://127.0.0.1:" + StubServer.PORT + "/api/user/info")
                .post(new FormBody.Builder().add("token", token).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data").get("gold").getAsInt();
    }

    @Test
    public void theSdkStartsAndPreloadsEverySlotTheServerLists() throws Exception {
        main();
        for (String slot : new String[]{"2", "3", "4", "5", "6", "7"}) {
            assertTrue(slot, AdManager.getInstance().isAdReady(slot));
        }
    }

    @Test
    public void watchingAVideoAfterReadingPaysTheGoldAndShowsIt() throws Exception {
        String token = AppDriver.signIn("13000000001").getToken();
        main();
        Activity detail = Robolectric.buildActivity(ArticalDetailActivity.class,
                new Intent().putExtra("Aid", "101").putExtra("Duration", "30")).setup().get();
        Intent gold3 = new Intent(detail, ArticleGold3Activity.class).putExtra("Gold", "20").putExtra("Bonus", "0")
                .putExtra("IsLogin", true).putExtra("aid", "101").putExtra("articleIsVip", "0").putExtra("PopupTime", 2);
        Activity dialog = Robolectric.buildActivity(ArticleGold3Activity.class, gold3).setup().get();

        dialog.findViewById(R.id.bt_show_ad).performClick();

        assertEquals("101", started(detail, ArticleGold2Activity.class).getStringExtra("aid"));
        assertTrue(AppDriver.runUntil(() -> goldIs(token, 20)));
        assertEquals(1, ads().count("videoClick 1"));
    }

    @Test
    public void theTaskPageShowsItsAdsAndHearsWhatFollows() throws Exception {
        String token = AppDriver.signIn("13000000002").getToken();
        WebView page = taskPage(main().get());
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("AndroidWebView");

        assertEquals("3", bridge.isReadyAd());
        bridge.showAtdVideoAd("7", "30");
        assertEquals("javascript:taskSuccess()", shadowOf(page).getLastLoadedUrl());
        bridge.showAtdVideoAd("3", "15");
        assertEquals("javascript:doubleGold()", shadowOf(page).getLastLoadedUrl());
        assertTrue(AppDriver.runUntil(() -> goldIs(token, 15)));
    }

    @Test
    public void theRewardedVideoPaysItsPrizeAndShowsIt() throws Exception {
        String token = AppDriver.signIn("13000000003").getToken();
        Activity main = main().get();
        JsInterface bridge = (JsInterface) shadowOf(taskPage(main)).getJavascriptInterface("AndroidWebView");

        bridge.openGoogleRewardAd();

        assertEquals("50", started(main, ArticleGold2Activity.class).getStringExtra("Gold"));
        assertTrue(goldIs(token, 50));
    }

    @Test
    public void leavingTheMainScreenReleasesEverySlot() throws Exception {
        ActivityController<MainActivity> main = main();

        main.pause().stop().destroy();

        for (String slot : new String[]{"1", "2", "3", "4", "5", "6", "7"}) {
            assertFalse(slot, AdManager.getInstance().isAdReady(slot));
        }
    }

    @Test
    public void theTestScreensLoadAndShowTheirAds() throws Exception {
        Activity test = Robolectric.buildActivity(TestAdActivity.class).setup().get();

        test.findViewById(R.id.btn_vodeo).performClick();
        Activity video = AppDriver.follow(test);
        TextView status = video.findViewById(R.id.tv_status);
        ((VideoActivity) video).show(null);
        assertEquals("Video YOUR_VIDEO_PLACEMENT_ID not ready", status.getText().toString());
        ((VideoActivity) video).load(null);
        assertEquals("Video YOUR_VIDEO_PLACEMENT_ID ready", status.getText().toString());
        ((VideoActivity) video).show(null);
        assertEquals("Video YOUR_VIDEO_PLACEMENT_ID closed", status.getText().toString());

        test.findViewById(R.id.btn_inter).performClick();
        Activity inter = AppDriver.follow(test);
        status = inter.findViewById(R.id.tv_status);
        ((InterstitialActivity) inter).load(null);
        assertEquals("interstitial YOUR_INTERSTITIAL_PLACEMENT_ID ready", status.getText().toString());
        ((InterstitialActivity) inter).show(null);
        assertEquals("interstitial YOUR_INTERSTITIAL_PLACEMENT_ID closed", status.getText().toString());
    }
}
