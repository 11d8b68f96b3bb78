package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.braratia.lite4.Activity.ArticalDetailActivity;
import com.braratia.lite4.Activity.ArticleGold2Activity;
import com.braratia.lite4.Activity.ArticleGold3Activity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.TestAdActivity;
import com.braratia.lite4.Activity.adwork.InterstitialActivity;
import com.braratia.lite4.Activity.adwork.VideoActivity;
import com.braratia.lite4.ads.AdManager;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AdRoutes;
import stubserver.StubServer;

/** The ads: the SDK start and its slots, reward videos, the test screens. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private static AdRoutes ads() throws IOException {
        return AppDriver.server().area(AdRoutes.class);
    }

    /** The main screen, once the ad SDK has started and the server's slots have loaded. */
    private static MainActivity main() throws IOException {
        AppDriver.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppDriver.runUntil(() -> AdManager.getInstance().isAdReady("1")));
        return main;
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

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArticleGold2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppDriver.runUntil(() -> {
            try {
                return gold(token) == 20 && ads().count("videoClick 1") == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }));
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
