/*
 * Drives the app's ad features under Robolectric against the stub server. It covers SDK start-up,
 * slot preloading and release, reward videos from reading and from the task page's JavaScript
 * bridge, feed banners, the home pop-up and news float ads, every adJump open type, and the
 * server's rules for paying a video reward. The helpers build the main screen once slot "1" is
 * ready, open the task tab's WebView, drain started intents for a wanted screen, and walk view
 * trees for shown views or texts. Gold and click totals are read from the server and handed to
 * AppDriver.runUntil, since they change after the tap.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.AllCommentActivity;
import com.braratia.lite4.Activity.ArticalDetailActivity;
import com.braratia.lite4.Activity.ArticalGoldActivity;
import com.braratia.lite4.Activity.ArticleGold2Activity;
import com.braratia.lite4.Activity.ArticleGold3Activity;
import com.braratia.lite4.Activity.ExchangeCashRecordActivity;
import com.braratia.lite4.Activity.FeedBackListActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MessageCenterActivity;
import com.braratia.lite4.Activity.MyIncomeActivity;
import com.braratia.lite4.Activity.MyTreasureActivity;
import com.braratia.lite4.Activity.SplashActivity;
import com.braratia.lite4.Activity.TestAdActivity;
import com.braratia.lite4.Activity.adwork.InterstitialActivity;
import com.braratia.lite4.Activity.adwork.VideoActivity;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.Controller.Permissions;
import com.braratia.lite4.Fragment.GoldCoinFragment;
import com.braratia.lite4.Fragment.HomeNewsFragment;
import com.braratia.lite4.Fragment.Mine2Fragment;
import com.braratia.lite4.Fragment.SignFragment;
import com.braratia.lite4.Model.AdJumpInfoBean;
import com.braratia.lite4.ad.AdScreenManager;
import com.braratia.lite4.ads.AdManager;
import com.braratia.lite4.util.ObjectStore;
import com.braratia.lite4.util.PrefsStore;
import com.braratia.lite4.util.TimeUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AdRoutes;

/** The ads: the SDK start and its slots, reward videos, the test screens. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private static AdRoutes ads() throws IOException {
        // Gives the stub server's ad routes, whose count(key) tells how often a click or payment
        // key was recorded.
        return AppDriver.server().area(AdRoutes.class);
    }

    /** The main screen, once the ad SDK has started and the server's slots have loaded. */
    private static ActivityController<MainActivity> main() throws Exception {
        // The returned server is unused; the call comes before the screen is built so the server
        // exists when the screen asks for its slots.
        AppDriver.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Only slot "1" is waited on here; tests that need the other slots check them afterwards.
        assertTrue(AppDriver.runUntil(() -> AdManager.getInstance().isAdReady("1")));
        return main;
    }

    /** The task tab's page, opened as the user opens it. */
    private static WebView taskPage(Activity main) {
        ((ViewGroup) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(1).performClick();
        // The bottom bar's second entry opens the task tab. The page is returned only once its
        // AndroidWebView bridge is registered, so tests may call the bridge straight away.
        WebView page = main.findViewById(R.id.sign_in);
        assertTrue(AppDriver.runUntil(() -> shadowOf(page).getJavascriptInterface("AndroidWebView") != null));
        return page;
    }

    /** The next screen of the type that from starts, skipping the others it starts. */
    private static Intent started(Activity from, Class<?> type) {
        // A one-slot array lets the lambda hand the matching intent back out.
        Intent[] next = new Intent[1];
        assertTrue(type.getSimpleName(), AppDriver.runUntil(() -> {
            // Every started intent before the match is taken off the queue and dropped, so a later
            // call sees only screens started after it. An intent without a component never
            // matches.
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName())) return true;
            }
            return false;
        }));
        return next[0];
    }

    /** The main screen reached from the start, the splash ad skipped. */
    private static MainActivity startToMain() throws Exception {
        AppDriver.server();
        // Following the splash gives the splash-ad screen, whose skip button leads on to the main
        // screen.
        Activity ad = AppDriver.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ad.findViewById(R.id.tv_skip).performClick();
        return (MainActivity) AppDriver.follow(ad);
    }

    private static boolean shows(FragmentActivity main, Class<?> tab) {
        // A tab counts as shown only when a fragment of that class is attached to the support
        // manager and is visible.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.isVisible()) return true;
        }
        return false;
    }

    /** A shown view of the id under view, or null. */
    private static View shown(View view, int id) {
        // Only VISIBLE counts: an INVISIBLE or GONE view hides its whole subtree, so nothing under
        // it is found.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean counted(String click, int count) {
        // An IOException from the stub server fails the test as an AssertionError, which keeps
        // this a plain boolean check.
        try {
            return ads().count(click) == count;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean goldIs(String token, int gold) {
        // Works like counted, but for a user's gold total.
        try {
            return gold(token) == gold;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's gold as the server tells it. */
    private static int gold(String token) throws IOException {
        // Takes data.gold from the user-info reply for the token.
        return AppDriver.post("/api/user/info", "token", token).getAsJsonObject("data").get("gold").getAsInt();
    }

    @Test
    public void theSdkStartsAndPreloadsEverySlotTheServerLists() throws Exception {
        // main() has already waited for slot "1". The other six must be ready with no further
        // wait.
        main();
        for (String slot : new String[]{"2", "3", "4", "5", "6", "7"}) {
            assertTrue(slot, AdManager.getInstance().isAdReady(slot));
        }
    }

    @Test
    public void watchingAVideoAfterReadingPaysTheGoldAndShowsIt() throws Exception {
        // Each test signs in its own number so the exact gold totals aren't mixed with another
        // test's payouts.
        String token = AppDriver.signIn("13130000001").getToken();
        main();
        // The click total is taken first so that only the rise from this tap is asserted.
        int clicks = ads().count("videoClick 1");
        Activity detail = Robolectric.buildActivity(ArticalDetailActivity.class,
                new Intent().putExtra("Aid", "101").putExtra("Duration", "30")).setup().get();
        // The reward dialog is started for the detail screen with Gold "20", the amount the server
        // total is expected to reach.
        Intent gold3 = new Intent(detail, ArticleGold3Activity.class).putExtra("Gold", "20").putExtra("Bonus", "0")
                .putExtra("IsLogin", true).putExtra("aid", "101").putExtra("articleIsVip", "0").putExtra("PopupTime", 2);
        Activity dialog = Robolectric.buildActivity(ArticleGold3Activity.class, gold3).setup().get();

        dialog.findViewById(R.id.bt_show_ad).performClick();

        // The reward screen is started from the detail screen, not from the dialog, and carries
        // the article id "101".
        assertEquals("101", started(detail, ArticleGold2Activity.class).getStringExtra("aid"));
        assertTrue(AppDriver.runUntil(() -> goldIs(token, 20)));
        assertTrue(AppDriver.runUntil(() -> counted("videoClick 1", clicks + 1)));
    }

    @Test
    public void theTaskPageShowsItsAdsAndHearsWhatFollows() throws Exception {
        String token = AppDriver.signIn("13130000002").getToken();
        WebView page = taskPage(main().get());
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("AndroidWebView");

        // isReadyAd answers "3", the same value the later video calls pass.
        assertEquals("3", bridge.isReadyAd());
        // Type "7" with "30" ends with taskSuccess() loaded into the page. Type "3" with "15" ends
        // with doubleGold() and a 15-gold payment.
        bridge.showAtdVideoAd("7", "30");
        assertEquals("javascript:taskSuccess()", shadowOf(page).getLastLoadedUrl());
        bridge.showAtdVideoAd("3", "15");
        assertEquals("javascript:doubleGold()", shadowOf(page).getLastLoadedUrl());
        assertTrue(AppDriver.runUntil(() -> goldIs(token, 15)));
        int paid = ads().count("paid /api/ad/videoRead");
        // A null gold still sends the videoRead request, so the paid count rises by exactly one.
        bridge.showAtdVideoAd("3", null);
        assertTrue("a reward without gold is still reported", AppDriver.runUntil(() -> counted("paid /api/ad/videoRead", paid + 1)));
    }

    @Test
    public void theRewardedVideoPaysItsPrizeAndShowsIt() throws Exception {
        String token = AppDriver.signIn("13130000003").getToken();
        Activity main = main().get();
        JsInterface bridge = (JsInterface) shadowOf(taskPage(main)).getJavascriptInterface("AndroidWebView");

        bridge.openGoogleRewardAd();

        // A signed-in user is shown the 50-gold prize. The gold is asserted right after the screen
        // starts, without polling.
        assertEquals("50", started(main, ArticleGold2Activity.class).getStringExtra("Gold"));
        assertTrue(goldIs(token, 50));
    }

    @Test
    public void aGuestIsShownTheRewardedVideoPrizeOnceTheVideoCloses() throws Exception {
        Activity main = main().get();
        JsInterface bridge = (JsInterface) shadowOf(taskPage(main)).getJavascriptInterface("AndroidWebView");

        bridge.openGoogleRewardAd();

        // A guest is shown ArticalGoldActivity instead of ArticleGold2Activity.
        Intent popup = started(main, ArticalGoldActivity.class);
        assertEquals("50", popup.getStringExtra("Gold"));
        // getBooleanExtra defaults to true here, so a missing IsLogin extra would fail the check.
        assertFalse(popup.getBooleanExtra("IsLogin", true));
    }

    @Test
    public void leavingTheMainScreenReleasesEverySlot() throws Exception {
        ActivityController<MainActivity> main = main();

        // Destroying the main screen must leave all seven slots not ready, slot "1" included.
        main.pause().stop().destroy();

        for (String slot : new String[]{"1", "2", "3", "4", "5", "6", "7"}) {
            assertFalse(slot, AdManager.getInstance().isAdReady(slot));
        }
    }

    @Test
    public void aVideoRewardIsPaidOnceForEachSignedRequestOfAKnownUser() throws Exception {
        String token = AppDriver.signIn("13130000005").getToken();
        String time = AppUtil.currentTimeSeconds();
        // The sign is built from the token, type "3", gold "25" and the time, the same values the
        // first two requests send.
        String sign = AppUtil.buildGoldSign(null, token, "3", "25", time);

        // The same signed request twice gives 200 then 402. Gold changed to 250 under the sign
        // made for 25 gives 400, and an unknown token gives 401. Only the first request pays, so
        // gold ends at 25.
        assertEquals("200", AppDriver.code(AppDriver.post("/api/ad/videoRead", "token", token, "type", "3", "gold", "25", "aid", "0", "time", time, "sign", sign)));
        assertEquals("402", AppDriver.code(AppDriver.post("/api/ad/videoRead", "token", token, "type", "3", "gold", "25", "aid", "0", "time", time, "sign", sign)));
        assertEquals("400", AppDriver.code(AppDriver.post("/api/ad/videoRead", "token", token, "type", "3", "gold", "250", "aid", "0", "time", time, "sign", sign)));
        assertEquals("401", AppDriver.code(AppDriver.post("/api/ad/videoRead", "token", "unknown", "type", "3", "gold", "25", "aid", "0", "time", time, "sign", sign)));
        assertEquals(25, gold(token));
    }

    /** Whether a shown text under view reads text. */
    private static boolean adShows(View view, String text) {
        // Works like shown, but matches a TextView's exact text, and hidden subtrees are skipped.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (adShows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static List<View> all(View view, int id, List<View> out) {
        // Collects every view with the id whatever its visibility, so GONE rows are counted too.
        if (view.getId() == id) out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), id, out);
        }
        return out;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void feedBannersShowWhenLoadedAndAFailedOneKeepsItsRowHidden() throws Exception {
        MainActivity main = main().get();
        ((ViewGroup) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(0).performClick();
        View screen = main.getWindow().getDecorView();

        TabLayout categories = main.findViewById(R.id.channelTab);
        // The categories load after the news tab opens. The third of the four tabs is the one
        // whose feed is checked for banners.
        assertTrue(AppDriver.runUntil(() -> categories.getTabCount() == 4));
        categories.getTabAt(2).select();
        // All three banner texts and an adView must show at the same time before the rows are
        // inspected.
        assertTrue(AppDriver.runUntil(() -> adShows(screen, "Ad fb-native-banner") && adShows(screen, "Ad fb-banner")
                && adShows(screen, "Ad admob-banner") && shown(screen, R.id.adView) != null));
        // Of the two rows with id ll_ad_2, exactly one must be GONE: the failed banner keeps its
        // row hidden.
        List<View> adMobRows = all(screen, R.id.ll_ad_2, new ArrayList<>());
        assertEquals(2, adMobRows.size());
        assertEquals(1, adMobRows.stream().filter(row -> row.getVisibility() == View.GONE).count());
    }

    @Test
    public void theTestScreensLoadAndShowTheirAds() throws Exception {
        Activity test = Robolectric.buildActivity(TestAdActivity.class).setup().get();

        // Each test screen is opened from its button and followed, then its load and show methods
        // are called directly with a null argument.
        test.findViewById(R.id.btn_vodeo).performClick();
        Activity video = AppDriver.follow(test);
        TextView status = video.findViewById(R.id.tv_status);
        ((VideoActivity) video).show(null);
        // Showing before loading reports not ready; after a load, the status reads ready, and a
        // show then reads closed.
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
    @Test
    public void theHomePopUpAdShowsOnceItsCoolDownAllowsAndItsTapIsCountedAndOpensItsTarget() throws Exception {
        // adPopupShown is static, so it is cleared and isshowregpop set to now before start-up,
        // giving the pop-up's checks a known state.
        Permissions.adPopupShown = false;
        PrefsStore.putValue("isshowregpop", TimeUtils.currentTime());
        int clicks = ads().count("adStatistic 2/9/");
        MainActivity main = startToMain();
        // The pop-up is taken as Robolectric's latest dialog once it is showing.
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog popup = ShadowDialog.getLatestDialog();

        // Tapping the image must close the pop-up, switch the main screen to SignFragment and
        // record one "2/9/" click.
        popup.findViewById(R.id.iv_advertising).performClick();

        assertFalse(popup.isShowing());
        assertTrue(AppDriver.runUntil(() -> shows(main, SignFragment.class)));
        assertTrue(AppDriver.runUntil(() -> counted("adStatistic 2/9/", clicks + 1)));
    }

    @Test
    public void theNewsFloatAdShowsAndItsTapIsCountedAndOpensItsPage() throws Exception {
        // The float ad's page is served by the stub server. The same URL ends the click key and is
        // the Url extra of the screen that opens.
        String page = "http://127.0.0.1:8089/web/float";
        int clicks = ads().count("adStatistic 3/23/" + page);
        MainActivity main = startToMain();
        ((ViewGroup) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(0).performClick();
        View[] icon = new View[1];
        // Polls the news tab until the float icon is shown, and the array lets the lambda hand the
        // icon back out.
        assertTrue(AppDriver.runUntil(() -> (icon[0] = shown(main.getWindow().getDecorView(), R.id.float_iv)) != null));

        icon[0].performClick();

        assertEquals(page, started(main, AddValueActivity.class).getStringExtra("Url"));
        assertTrue(AppDriver.runUntil(() -> counted("adStatistic 3/23/" + page, clicks + 1)));
    }

    @Test
    public void eachOpenTypeOpensItsTargetAndIsCounted() throws Exception {
        MainActivity main = main().get();
        JsInterface bridge = (JsInterface) shadowOf(taskPage(main)).getJavascriptInterface("AndroidWebView");
        int clicks = ads().count("adStatistic 8/5/");

        // As a guest, open type "5" switches to the mine tab to sign in instead of opening a
        // screen.
        bridge.adJump("5", "", "8");
        assertTrue("a guest is sent to sign in", AppDriver.runUntil(() -> shows(main, Mine2Fragment.class)));
        AppDriver.signIn("13130000004");
        // Each pair matches an open type with the screen it must start for a signed-in user.
        // started() fails the test if that screen never appears.
        Object[][] screens = {{"4", ExchangeCashRecordActivity.class}, {"5", MyTreasureActivity.class},
                {"6", MyIncomeActivity.class}, {"10", FeedBackListActivity.class}, {"11", AllCommentActivity.class}};
        for (Object[] screen : screens) {
            bridge.adJump((String) screen[0], "", "8");
            started(main, (Class<?>) screen[1]);
        }
        bridge.adJump("7", "", "8");
        // Types "7" and "8" open the same message centre at Index 0 and 1. The -1 default makes a
        // missing extra fail.
        assertEquals(0, started(main, MessageCenterActivity.class).getIntExtra("Index", -1));
        bridge.adJump("8", "", "8");
        assertEquals(1, started(main, MessageCenterActivity.class).getIntExtra("Index", -1));
        bridge.adJump("23", "http://127.0.0.1:8089/web/page", "8");
        assertEquals("http://127.0.0.1:8089/web/page", started(main, AddValueActivity.class).getStringExtra("Url"));
        bridge.adJump("24", "lite4://open", "8");
        // This intent is checked directly, by its data URI, because started() matches only by
        // component class name.
        assertEquals("lite4://open", shadowOf(main).getNextStartedActivity().getDataString());
        bridge.adJump("2", "", "8");
        // Types "2", "9" and "1" switch tabs inside the main screen instead of starting an
        // activity.
        assertTrue(AppDriver.runUntil(() -> shows(main, GoldCoinFragment.class)));
        bridge.adJump("9", "", "8");
        assertTrue(AppDriver.runUntil(() -> shows(main, SignFragment.class)));
        bridge.adJump("1", "", "8");
        assertTrue(AppDriver.runUntil(() -> shows(main, HomeNewsFragment.class)));
        // Two calls used type "5" with an empty url and "8": the guest tap and the signed-in tap,
        // so the "8/5/" count rises by two.
        assertTrue(AppDriver.runUntil(() -> counted("adStatistic 8/5/", clicks + 2)));
    }

    private static void popAds(String json) {
        // Stores a DataBean holding only the pop list under "ADSCREENFLOAT", the key takePopAd is
        // expected to read its ads from.
        ObjectStore.saveObject(ClientApplication.appContext,
                new Gson().fromJson("{\"pop\":[" + json + "]}", AdJumpInfoBean.DataBean.class), "ADSCREENFLOAT");
    }

    @Test
    public void thePopUpAdWaitsOutItsCoolDownAndKeepsToItsWindow() {
        popAds("{\"id\":\"p\",\"is_cool_down\":\"1\",\"cool_down\":\"30\"}");

        // A cool-down ad is given once, then withheld while the cool-down runs.
        assertEquals("p", AdScreenManager.takePopAd().getId());
        assertNull(AdScreenManager.takePopAd());
        // Moving the last showing back 31 minutes (31 × 60 × 1000 ms) passes the cool_down of 30,
        // so the ad is given again.
        PrefsStore.putValue("showhomepop_time", TimeUtils.currentTime() - 31 * 60 * 1000);
        assertEquals("p", AdScreenManager.takePopAd().getId());

        // With the last showing at 0 the cool-down is long past, yet takePopAd must still return
        // null for an ad whose start and end times are both in 2000.
        PrefsStore.putValue("showhomepop_time", 0L);
        popAds("{\"id\":\"p\",\"is_cool_down\":\"1\",\"cool_down\":\"30\",\"start_time\":\"2000-01-01 00:00:00\",\"end_time\":\"2000-01-02 00:00:00\"}");
        assertNull(AdScreenManager.takePopAd());
    }

    @Test
    public void aPopUpAdWithoutCoolDownShowsOnlyOnce() {
        popAds("{\"id\":\"p\",\"is_cool_down\":\"0\"}");

        // With is_cool_down "0", the second call right after the first gives nothing.
        assertEquals("p", AdScreenManager.takePopAd().getId());
        assertNull(AdScreenManager.takePopAd());
    }
}
