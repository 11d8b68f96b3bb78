/*
 * Drives the app's push handling under Robolectric against the local stub server. A push sent as a
 * broadcast must post a custom notification, and tapping it must pass through the splash chain to
 * the main screen. Each push type, or clicked ad type, handed to MainActivity as extras must open
 * the expected screen or tab and report its click. The open helper destroys the previous main
 * screen, builds a new one, waits until SystemRoutes.CLICKS grows and then drains the
 * started-activity queue; push and ad wrap it with their two extra formats. The @After hook tears
 * down whichever main screen is left.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.AllCommentActivity;
import com.braratia.lite4.Activity.ArticalDetailActivity;
import com.braratia.lite4.Activity.ExchangeCashRecordActivity;
import com.braratia.lite4.Activity.FeedBackListActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MessageCenterActivity;
import com.braratia.lite4.Activity.MyIncomeActivity;
import com.braratia.lite4.Activity.MyTreasureActivity;
import com.braratia.lite4.Activity.SplashActivity;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Fragment.GoldCoinFragment;
import com.braratia.lite4.Fragment.Mine2Fragment;
import com.braratia.lite4.Fragment.SignFragment;
import com.braratia.lite4.util.DeviceInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.SystemRoutes;

/** Push messages: the notification, its tap, and where each push or clicked ad type leads. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Used twice in each payload, as the notification image and as the first entry of the data
     * images array, so article checks can match ImageUri against it.
     */
    private static final String PICTURE = "http://127.0.0.1:8089/img/article.png";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every test needs the stub server running, because each click report the app posts is read
     * back from SystemRoutes.CLICKS.
     */
    @Before
    public void startServer() throws Exception {
        AppDriver.server();
    }

    /**
     * The data property is itself JSON text nested as a string, so the app has to parse it a
     * second time; push() sets message_id to m- plus the type, so each test can pair the last
     * click report with the push that caused it.
     */
    private static String message(String id, String type) {
        JsonObject m = new JsonObject();
        m.addProperty("message_id", id);
        m.addProperty("type", type);
        m.addProperty("title", "Gold week");
        m.addProperty("content", "Double gold on every article today");
        m.addProperty("image_url", PICTURE);
        m.addProperty("skip_url", "http://127.0.0.1:8089/web/gold-week");
        m.addProperty("data", "{\"aid\":\"7\",\"title\":\"City park\",\"duration\":\"30\",\"popup\":1,\"popup_time\":5,\"images\":[\"" + PICTURE + "\"]}");
        return m.toString();
    }

    /**
     * Throws when no report has arrived yet, so callers first wait for CLICKS to grow.
     */
    private static JsonObject lastClick() {
        return SystemRoutes.CLICKS.get(SystemRoutes.CLICKS.size() - 1);
    }

    /** The tab fragment that shows. */
    static Class<?> shownTab(Activity main) {
        // Returns the first attached fragment that is not hidden, or null when none qualifies;
        // this assumes inactive tabs are hidden rather than removed and that only one tab shows at
        // a time.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getClass();
        }
        return null;
    }

    @Test
    public void aPushShowsItsNotificationWhoseTapReachesTheMainScreen() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The broadcast is limited to this package and carries a type 2 payload, which the end of
        // the test expects to land on GoldCoinFragment.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MSG_ID", "jp-1")
                .putExtra("cn.jpush.android.MESSAGE", "Gold week")
                .putExtra("cn.jpush.android.EXTRA", message("m-tap", "2"));
        app.sendBroadcast(push);

        // One-cell array so the polling lambda can hand the inflated view out; it is refilled on
        // each poll until the icon check passes.
        View[] shown = new View[1];
        // Polls until exactly one notification is posted and the icon in its inflated content view
        // holds a bitmap 120 pixels wide.
        assertTrue(AppDriver.runUntil(() -> {
            if (shadowOf(notifications).size() != 1) return false;
            shown[0] = shadowOf(notifications).getAllNotifications().get(0).contentView.apply(app, null);
            ImageView picture = shown[0].findViewById(R.id.noti_icon);
            return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 120;
        }));
        assertEquals("Gold week", ((TextView) shown[0].findViewById(R.id.noti_title)).getText().toString());
        assertEquals("Double gold on every article today", ((TextView) shown[0].findViewById(R.id.noti_context)).getText().toString());

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Sending the content intent only records the activity start on the application shadow, so
        // the test builds SplashActivity from that recorded intent itself.
        notification.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Walks the splash chain one screen at a time: each pass waits for the current screen to
        // start something, stops when that is MainActivity, and otherwise advances with
        // AppDriver.follow; the copy in from exists because a lambda may capture only an
        // effectively final variable.
        while (true) {
            Activity from = screen;
            assertTrue(AppDriver.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
            if (shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(MainActivity.class.getName())) break;
            screen = AppDriver.follow(screen);
        }
        // Kept in the field so the @After hook destroys this screen too.
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        Activity main = mainScreen.get();
        // The report must carry the tapped message id, and once the main screen is reached the
        // notification must be gone.
        assertTrue(AppDriver.runUntil(() -> SystemRoutes.CLICKS.size() > 0 && "m-tap".equals(lastClick().get("pushmessageId").getAsString())));
        assertEquals(GoldCoinFragment.class, shownTab(main));
        assertEquals(0, shadowOf(notifications).size());
    }

    private ActivityController<MainActivity> mainScreen;
    /**
     * Set by open so that shownTab checks made after push or ad look at the screen that handled
     * them.
     */
    private Activity lastMain;

    /** Destroys the main screen it replaced, as the system does once it is finished: it leaves the event bus. */
    @After
    public void destroyMainScreen() {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        mainScreen = null;
    }

    /** Starts the main screen as the splash does with the extras, waits for the click report; the screens it opened. */
    private List<Intent> open(Intent extras) {
        destroyMainScreen();
        // Click count before launch; the wait below passes only once a new report arrives, which
        // shows this launch was handled.
        int clicks = SystemRoutes.CLICKS.size();
        mainScreen = Robolectric.buildActivity(MainActivity.class, extras.setClass(app, MainActivity.class)).setup();
        Activity main = mainScreen.get();
        List<Intent> opened = new ArrayList<>();
        assertTrue(AppDriver.runUntil(() -> SystemRoutes.CLICKS.size() > clicks));
        // Drains every queued start; permission requests are dropped so callers see only
        // navigation.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // The newest comes first: keep them in the order they were started.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) opened.add(0, next);
        }
        lastMain = main;
        return opened;
    }

    private List<Intent> push(String type) {
        return open(new Intent().putExtra("PushMessage", message("m-" + type, type)));
    }

    /**
     * Same extras the splash ad passes when its image is tapped, plus a fixed ad URL.
     */
    private List<Intent> ad(int type) {
        return open(new Intent().putExtra("intent_advertising_type", type).putExtra("intent_advertising_is_click", true)
                .putExtra("intent_advertising_url", "http://127.0.0.1:8089/web/ad"));
    }

    /**
     * Fails unless exactly one screen opened and it is of the given class; returns its intent for
     * further extra checks.
     */
    private static Intent only(List<Intent> opened, Class<?> screen) {
        assertEquals(1, opened.size());
        assertEquals(screen.getName(), opened.get(0).getComponent().getClassName());
        return opened.get(0);
    }

    /** Stores the server's config under "ParamsConfig", as the home tab does when it checks the version. */
    private void storeServerConfig() throws Exception {
        // Keeps only the config object from the version-check response, stored as JSON text.
        new PreferenceStore(app, "ParamsConfig").setContent(AppDriver.post("/api/check/appversion").get("config").toString());
    }

    @Test
    public void eachPushTypeOpensItsScreenAndItsClickIsReported() throws Exception {
        // Signed in first, because several types open nothing without a login, as the next test
        // shows.
        AppDriver.signIn("+628111400001");
        storeServerConfig();
        // Read after the config is stored; the 21 and 22 URLs below are built on it.
        String base = AppUtil.getBaseUrl(app);

        // Type 2 starts no activity and only switches tabs, and the report carries a non-empty
        // user because the test is signed in.
        assertEquals(0, push("2").size());
        assertEquals(GoldCoinFragment.class, shownTab(lastMain));
        assertEquals("m-2", lastClick().get("pushmessageId").getAsString());
        assertNotEquals("", lastClick().get("user").getAsString());

        // Type 3 takes every article extra from the nested data: aid "7", duration "30" kept as a
        // string, popup 1 and popup_time 5 as ints, and the first image as ImageUri.
        Intent article = only(push("3"), ArticalDetailActivity.class);
        assertEquals("7", article.getStringExtra("Aid"));
        assertEquals("City park", article.getStringExtra("Title"));
        assertEquals("30", article.getStringExtra("Duration"));
        assertEquals(1, article.getIntExtra("Popup", 0));
        assertEquals(5, article.getIntExtra("PopupTime", 0));
        assertEquals(PICTURE, article.getStringExtra("ImageUri"));

        only(push("4"), ExchangeCashRecordActivity.class);
        only(push("5"), MyTreasureActivity.class);
        assertEquals(GoldCoinFragment.class, shownTab(lastMain));
        only(push("6"), MyIncomeActivity.class);
        assertEquals(Mine2Fragment.class, shownTab(lastMain));
        // Types 7 and 8 open the same message center, at index 0 and 1.
        assertEquals(0, only(push("7"), MessageCenterActivity.class).getIntExtra("Index", -1));
        assertEquals(1, only(push("8"), MessageCenterActivity.class).getIntExtra("Index", -1));
        assertEquals(0, push("9").size());
        assertEquals(SignFragment.class, shownTab(lastMain));
        only(push("10"), FeedBackListActivity.class);
        only(push("11"), AllCommentActivity.class);
        assertEquals(GoldCoinFragment.class, shownTab(lastMain));

        // Type 20 opens skip_url with isShow set; types 22 and 21 ignore skip_url and build fixed
        // paths on the base URL.
        Intent web = only(push("20"), AddValueActivity.class);
        assertEquals("http://127.0.0.1:8089/web/gold-week", web.getStringExtra("Url"));
        assertTrue(web.getBooleanExtra("isShow", false));
        assertEquals(base + "/page/my-invitation?push=invite", only(push("22"), AddValueActivity.class).getStringExtra("Url"));
        assertEquals(base + "/web/vip-center", only(push("21"), AddValueActivity.class).getStringExtra("Url"));
        // 23 and 24 only act for ads.
        for (String type : Arrays.asList("12", "23", "24")) {
            // These open nothing yet still report the click under their own message id.
            assertEquals(0, push(type).size());
            assertEquals("m-" + type, lastClick().get("pushmessageId").getAsString());
        }
    }

    @Test
    public void aLoggedOutPushOfATypeThatNeedsLoginOpensNothing() {
        // With no sign-in, each of these types opens nothing but still reports its click with an
        // empty user; type 11 opens its screen regardless.
        for (String type : Arrays.asList("4", "5", "6", "7", "8", "10", "20")) {
            assertEquals(0, push(type).size());
            assertEquals("m-" + type, lastClick().get("pushmessageId").getAsString());
            assertEquals("", lastClick().get("user").getAsString());
        }
        only(push("11"), AllCommentActivity.class);
    }

    @Test
    public void aClickedAdOpensItsPageWithoutLogin() throws Exception {
        // Only the config is stored here, with no sign-in, so ads must work while logged out.
        storeServerConfig();
        String url = "http://127.0.0.1:8089/web/ad";

        assertEquals(url, only(ad(20), AddValueActivity.class).getStringExtra("Url"));
        assertEquals(url, only(ad(23), AddValueActivity.class).getStringExtra("Url"));
        // Ad 22 opens two screens, the invitation page first and the ad URL second; the order
        // holds because open reverses the drained queue.
        List<Intent> invite = ad(22);
        assertEquals(2, invite.size());
        assertEquals(AppUtil.getBaseUrl(app) + "/page/my-invitation?push=invite", invite.get(0).getStringExtra("Url"));
        assertEquals(url, invite.get(1).getStringExtra("Url"));
        // Ad 24 hands the URL to an ACTION_VIEW intent instead of an app screen.
        List<Intent> browser = ad(24);
        assertEquals(1, browser.size());
        assertEquals(Intent.ACTION_VIEW, browser.get(0).getAction());
        assertEquals(url, browser.get(0).getDataString());

        // An app's address that no installed app opens is let go.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DeviceInfo.handleAdvertisingUrl("shopee://item/1", lastMain);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
