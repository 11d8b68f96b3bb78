/*
 * Calls JsInterface methods directly, as a page's script would through the AndroidWebView name,
 * and checks what each one does. The checks cover which screen a call starts and with which
 * extras, which tab MainActivity shows, what it writes into the stored login, and which share
 * intent it sends. Each test registers on the default EventBus, so Login events posted by calls
 * that need a login are collected in logins, and unregisters afterwards. page() builds an
 * AddValueActivity and drains the intents its setup started, so opened() and sent() see only the
 * intent from the call under test.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.LoanActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.UriUtil;
import com.braratia.lite4.Model.Login;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The page's calls on the AndroidWebView bridge: screens, tabs, login, the stored profile and shares. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * Shared with WebPageTest so expected URLs in both classes use the same base.
     */
    private static final String BASE = WebPageTest.BASE;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onLogin: each Login event on the default bus adds one entry, so its size counts
     * the login prompts.
     */
    private final List<Login> logins = new ArrayList<>();

    @Subscribe
    public void onLogin(Login login) {
        logins.add(login);
    }

    @Before
    public void listen() throws Exception {
        AppDriver.server();
        // Registering before the test body means Login events posted during page setup are counted
        // too.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregistering keeps this instance from collecting events that later tests post on the
        // shared default bus.
        EventBus.getDefault().unregister(this);
    }

    /** An in-app page over the screen from, with the screens it started so far forgotten. */
    private static AddValueActivity page(Activity from) {
        // Full setup of the page may start screens of its own; draining them leaves the recorder
        // empty for the call under test.
        AddValueActivity page = WebPageTest.page(new Intent(from, AddValueActivity.class));
        while (shadowOf(page).getNextStartedActivity() != null) ;
        return page;
    }

    private static JsInterface bridge(Activity page) {
        // This is the object the page's WebView exposes under AndroidWebView, so calls made here
        // reach the same instance a script would.
        return (JsInterface) WebPageTest.web(page, R.id.AddValue).getJavascriptInterface("AndroidWebView");
    }

    /** The screen the call opened, with its extras. */
    private static String opened(Activity page, Runnable call) {
        // The call runs on the test thread, and the intent it started is read right after. A call
        // that starts nothing leaves next null, and the test fails with a NullPointerException.
        call.run();
        Intent next = shadowOf(page).getNextStartedActivity();
        // A TreeMap sorts the extras by key, so the printed form is stable, e.g.
        // {ActivityOrChangeBalance=1, Index=0}.
        Map<String, Object> extras = new TreeMap<>();
        if (next.getExtras() != null) for (String key : next.getExtras().keySet()) extras.put(key, next.getExtras().get(key));
        // For com.braratia.lite4.Activity.LoanActivity the short class name is
        // ".Activity.LoanActivity". Removing ".Activity." leaves "LoanActivity", the form the
        // expected strings use.
        return next.getComponent().getShortClassName().replace(".Activity.", "") + extras;
    }

    @Test
    public void theNavigationCallsOpenTheirScreensWithTheirExtras() throws Exception {
        // These calls need a stored login, so a user is signed in first.
        AppDriver.signIn("81200000011");
        AddValueActivity page = page(WebPageTest.startToMain());
        JsInterface bridge = bridge(page);

        // Calls that open the same screen differ only in an extra, e.g. Index 0 or 1 for the two
        // ExchangeCash2Activity entries.
        assertEquals("ExchangeCash2Activity{Index=0}", opened(page, bridge::exchangeGold));
        assertEquals("ExchangeCash2Activity{Index=1}", opened(page, bridge::showChange2Cash));
        assertEquals("IncomeRankingActivity{}", opened(page, bridge::showIncomeRank));
        assertEquals("ExchangeCashRecordActivity{}", opened(page, bridge::showCashRecord));
        assertEquals("AddValueActivity{Url=" + BASE + "/page/my-invitation?push=invite}", opened(page, bridge::inviteFriends));
        assertEquals("MyIncomeActivity{Type=0}", opened(page, bridge::showMyIncomeGold));
        assertEquals("MyIncomeActivity{Type=1}", opened(page, bridge::showMyIncomeChange));
        assertEquals("MyIncomeActivity{Type=2}", opened(page, bridge::showMyIncomeAB));
        assertEquals("AddValueActivity{}", opened(page, bridge::showAddValue));
        // The three balances arrive as extras formatted with two decimals.
        assertEquals("TotalBalanceActivity{ActivityBalance=0.00, ChangeBalance=0.00, TotalBalance=0.00}", opened(page, bridge::showTotalBalance));
        assertEquals("CustomFeedbackActivity{}", opened(page, bridge::showCustomFeedback));
        assertEquals("MyTreasureActivity{}", opened(page, bridge::showMyTreasure));
        assertEquals("LatestActivity{}", opened(page, bridge::showLatest));
        assertEquals("ExchangeGoldActivity{ActivityOrChangeBalance=1, Index=0}", opened(page, bridge::showRpc2Rp));
        assertEquals("ExchangeGoldActivity{ActivityOrChangeBalance=1, Index=1}", opened(page, bridge::showRp2Rpc));
        assertEquals("ExchangeGoldActivity{ActivityOrChangeBalance=0, Index=0}", opened(page, bridge::showChangeRpc2Rp));
        assertEquals("ExchangeGoldActivity{ActivityOrChangeBalance=0, Index=1}", opened(page, bridge::showChangeRp2Rpc));
        // adJump passes its URL on as Url and adds isShow=true for these arguments.
        assertEquals("AddValueActivity{Url=" + BASE + "/web/partner, isShow=true}", opened(page, () -> bridge.adJump("23", BASE + "/web/partner", "1")));
    }

    @Test
    public void withoutLoginTheGatedCallsAskForItAndOpenNothing() {
        // An empty LoginInfo means no one is signed in. A bare Activity is the opener, so no main
        // screen is involved.
        new PreferenceStore(app, "LoginInfo").setContent("");
        AddValueActivity page = page(Robolectric.buildActivity(Activity.class).setup().get());
        JsInterface bridge = bridge(page);
        // The seventeen navigation calls above, without adJump.
        Runnable[] gated = {bridge::exchangeGold, bridge::showChange2Cash, bridge::showIncomeRank, bridge::showCashRecord,
                bridge::inviteFriends, bridge::showMyIncomeGold, bridge::showMyIncomeChange, bridge::showMyIncomeAB,
                bridge::showAddValue, bridge::showTotalBalance, bridge::showCustomFeedback, bridge::showMyTreasure,
                bridge::showLatest, bridge::showRpc2Rp, bridge::showRp2Rpc, bridge::showChangeRpc2Rp, bridge::showChangeRp2Rpc};

        for (Runnable call : gated) call.run();

        // Exactly one Login event per call, 17 in all, while the page's recorder stays empty.
        assertEquals(gated.length, logins.size());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The tab the main screen shows. */
    @Test
    public void theTabCallsCloseThePagesAndShowTheirTabAndLoginAsksForIt() throws Exception {
        MainActivity main = WebPageTest.startToMain();
        // A LoanActivity with a Url extra stands in as a titled page. closeAddValueActivity must
        // leave it open, while showGoldMall closes it.
        Activity titled = Robolectric.buildActivity(LoanActivity.class, new Intent(main, LoanActivity.class).putExtra("Url", BASE + "/api/agreement")).setup().get();
        AddValueActivity page = page(main);
        JsInterface bridge = bridge(page);

        bridge.closeAddValueActivity();
        assertTrue(page.isFinishing());
        assertFalse(titled.isFinishing());

        bridge.showGoldMall();
        assertTrue(titled.isFinishing());
        // Tab switches need not show at once, so each is polled; PushTest.shownTab reports the
        // fragment in front.
        assertTrue(AppDriver.runUntil(() -> PushTest.shownTab(main) == com.braratia.lite4.Fragment.GoldCoinFragment.class));
        bridge.showTaskFirstPage();
        assertTrue(AppDriver.runUntil(() -> PushTest.shownTab(main) == com.braratia.lite4.Fragment.SignFragment.class));
        bridge.showNewsList();
        assertTrue(AppDriver.runUntil(() -> PushTest.shownTab(main) == com.braratia.lite4.Fragment.HomeNewsFragment.class));
        bridge.showMine();
        assertTrue(AppDriver.runUntil(() -> PushTest.shownTab(main) == com.braratia.lite4.Fragment.Mine2Fragment.class));
        // Going back to the news tab makes loginApp's switch to Mine observable. The earlier
        // intents are drained so the next read gets the login screen.
        bridge.showNewsList();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // No one was signed in during this test, so loginApp posts one Login, moves to the Mine
        // tab and starts AccountKitActivity.
        bridge.loginApp();
        assertEquals(1, logins.size());
        assertTrue(AppDriver.runUntil(() -> PushTest.shownTab(main) == com.braratia.lite4.Fragment.Mine2Fragment.class));
        assertEquals(AccountKitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bridge.showNewsList();
        // showPersonalActivity behaves like loginApp here: it shows the Mine tab and starts the
        // same login screen.
        bridge.showPersonalActivity();
        assertTrue(AppDriver.runUntil(() -> PushTest.shownTab(main) == com.braratia.lite4.Fragment.Mine2Fragment.class));
        assertEquals(AccountKitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A LoanActivity without extras is the top screen. closeActivities finishes it but keeps
        // MainActivity open.
        Activity top = Robolectric.buildActivity(LoanActivity.class, new Intent(main, LoanActivity.class)).setup().get();
        bridge.closeActivities();
        assertTrue(top.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theProfileCallsRewriteTheStoredLoginAndTheQueriesAnswer() throws Exception {
        // signIn returns the stored Login; its token is compared after the profile writes to show
        // that they keep it.
        Login login = AppDriver.signIn("81200000012");
        JsInterface bridge = bridge(page(Robolectric.buildActivity(Activity.class).setup().get()));
        PreferenceStore store = new PreferenceStore(app, "LoginInfo");

        bridge.setName("Ann");
        bridge.setPhoto(BASE + "/upload/0.jpg");
        // setMobile writes both mobile and username, which is why 81299 appears twice in the
        // expected string.
        bridge.setMobile("81299");
        Login stored = new Gson().fromJson(store.getContent(), Login.class);
        // Joining the fields with | lets one assertEquals compare all five at once.
        assertEquals("Ann|" + BASE + "/upload/0.jpg|81299|81299|" + login.getToken(),
                stored.getNickname() + "|" + stored.getAvatar() + "|" + stored.getMobile() + "|" + stored.getUsername() + "|" + stored.getToken());
        // setParams takes mobile, nickname and avatar in that order, and replaces all three plus
        // username in one write.
        bridge.setParams("81300", "Bo", BASE + "/upload/1.jpg");
        stored = new Gson().fromJson(store.getContent(), Login.class);
        assertEquals("Bo|" + BASE + "/upload/1.jpg|81300|81300", stored.getNickname() + "|" + stored.getAvatar() + "|" + stored.getMobile() + "|" + stored.getUsername());

        // getAppToken returns the token Base64-encoded; decoding with the same DEFAULT flags gives
        // it back.
        assertEquals(login.getToken(), new String(Base64.decode(bridge.getAppToken(), Base64.DEFAULT)));
        assertEquals("1.0", bridge.getVersionName());
        bridge.showContent("Task done");
        assertEquals("Task done", ShadowToast.getTextOfLatestToast());

        // With the login emptied, setName does not recreate it, and getAppToken returns an empty
        // string instead of an encoded one.
        store.setContent("");
        bridge.setName("Cy");
        assertEquals("", store.getContent());
        assertEquals("", bridge.getAppToken());
    }

    /**
     * Registers a launcher activity for pkg, so the package manager reports the package as
     * installed and launchable.
     */
    private void install(String pkg) throws Exception {
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Handles two intent shapes. A store link sent as ACTION_VIEW is returned as its data URL. A
     * direct share is returned as its action, package and EXTRA_TEXT joined by spaces.
     */
    private static String sent(Activity page) {
        Intent next = shadowOf(page).getNextStartedActivity();
        return Intent.ACTION_VIEW.equals(next.getAction()) ? next.getDataString()
                : next.getAction() + " " + next.getPackage() + " " + next.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theTextSharesGoToTheAppOrItsStorePage() throws Exception {
        AddValueActivity page = page(Robolectric.buildActivity(Activity.class).setup().get());
        JsInterface bridge = bridge(page);

        // With nothing installed, each share falls back to ACTION_VIEW of the app's store page.
        bridge.shareWhatsApp("Read this", BASE + "/s/1");
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", sent(page));
        bridge.shareFacebook("Read this", BASE + "/s/1");
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", sent(page));

        install("com.whatsapp");
        // With the lite package installed and katana not, shareFacebook targets the lite package.
        // Installing katana afterwards moves the target to katana, so katana is preferred.
        install("com.facebook.lite");
        bridge.shareWhatsApp("Read this", BASE + "/s/1");
        // EXTRA_TEXT is the text and the link joined by a newline, e.g. "Read this\n" + BASE +
        // "/s/1".
        assertEquals(Intent.ACTION_SEND + " com.whatsapp Read this\n" + BASE + "/s/1", sent(page));
        bridge.shareFacebook("Read this", BASE + "/s/1");
        assertEquals(Intent.ACTION_SEND + " com.facebook.lite Read this\n" + BASE + "/s/1", sent(page));
        install("com.facebook.katana");
        bridge.shareFacebook("Read this", BASE + "/s/1");
        assertEquals(Intent.ACTION_SEND + " com.facebook.katana Read this\n" + BASE + "/s/1", sent(page));
    }

    @Test
    public void aPictureShareIsSavedAndSentOnceByTheScreenInFrontThenDeleted() throws Exception {
        install("com.whatsapp");
        // Pausing and stopping MainActivity leaves the page as the screen in front, which is where
        // the share must come from.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        AddValueActivity page = page(main.get());
        PreferenceStore saved = new PreferenceStore(app, "LocalCacheFile");

        // The picture is saved to a file whose URI is kept in LocalCacheFile; the store turning
        // non-empty is what the test waits on.
        bridge(page).shareWhatsAppWithPic("1", BASE + "/img/article.png", "Win gold", BASE + "/s/2");

        assertTrue(AppDriver.runUntil(() -> !saved.getContent().isEmpty()));
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " com.whatsapp", share.getAction() + " " + share.getPackage());
        // The shared stream and the stored value are the same URI, so the stored value identifies
        // the file that was shared.
        assertEquals(saved.getContent(), String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)));
        File picture = new File(UriUtil.getPath(app, Uri.parse(saved.getContent())));
        assertTrue(picture.exists());

        // Clearing empties the store and deletes the file; the store is polled because this need
        // not happen at once.
        bridge(page).clearWhatAppCurrentPic();
        assertTrue(AppDriver.runUntil(() -> saved.getContent().isEmpty()));
        assertFalse(picture.exists());

        page.finish();
        // Once the share has been cleared, resuming the main screen must not send it again.
        main.restart().resume();
        long later = System.currentTimeMillis() + 2000;
        // The result of runUntil is ignored: the condition only lets two seconds of queued work
        // run.
        AppDriver.runUntil(() -> System.currentTimeMillis() > later);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
