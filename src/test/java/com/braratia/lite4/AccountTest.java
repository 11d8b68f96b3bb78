/*
 * Robolectric tests that drive the app's account screens against a local stub server. They cover
 * sign-in through the sign-in screen, logout, the Mine tab's entries and figures, the settings
 * screen, profile editing with its dialogs, wheel and hobby picker, and the web personal-info
 * page. The helpers open MainActivity on its fourth bottom tab, find views inside the Mine
 * fragment, tap and then drain the main looper, and capture the next intent a screen starts.
 * Robolectric only records started activities, so each test builds the started screen from the
 * captured intent and hands its result back with receiveResult. AppDriver.runUntil polls for
 * conditions that depend on server replies.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.lite4.Activity.CommonSettingActivity;
import com.braratia.lite4.Activity.HobbyActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.PersonalInfoActivity;
import com.braratia.lite4.Activity.PersonalSettingActivity;
import com.braratia.lite4.Activity.ThirdPartyLoginActivity;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Fragment.Mine2Fragment;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.View.WheelView;
import com.braratia.lite4.ads.AdManager;
import com.braratia.lite4.util.EmulatorCheck;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.norlanex.mdt.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.AdRoutes;
import stubserver.StubServer;

/** Sign-in, logout, the Mine tab and its entries, settings, the profile and the personal-info page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The preference file the login JSON is read from. The tests treat empty content as logged
     * out.
     */
    private final PreferenceStore loginInfo = new PreferenceStore(RuntimeEnvironment.getApplication(), "LoginInfo");

    /** Main screens of this test, closed after it so that they leave the default bus. */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        AppDriver.server();
    }

    @After
    public void closeMainScreens() {
        // Runs every lifecycle step down to destroy for each main screen the test built.
        for (ActivityController<MainActivity> main : mains) main.pause().stop().destroy();
    }

    /** The main screen with its Mine tab shown. */
    MainActivity openMine() {
        // setup() takes the activity through create, start and resume, so the screen is fully
        // shown before the tab is tapped.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(controller);
        MainActivity main = controller.get();
        ((LinearLayout) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(3).performClick();
        // Child 3 of the bottom bar is the Mine tab. The wait is not asserted, so a tab that never
        // shows fails later in mine() or view().
        AppDriver.runUntil(() -> mine(main).isVisible());
        return main;
    }

    static Mine2Fragment mine(MainActivity main) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Mine2Fragment) return (Mine2Fragment) f;
        }
        throw new AssertionError("no Mine tab");
    }

    /** The view of that id; on the main screen, the Mine tab's (other tabs use the same ids). */
    static View view(Activity activity, int id) {
        return activity instanceof MainActivity ? mine((MainActivity) activity).getView().findViewById(id) : activity.findViewById(id);
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    static void click(Activity activity, int id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that from starts (requests without a screen, such as permissions, are passed over). */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled. Intents without a
        // component, such as permission requests, are consumed by getNextStartedActivity and
        // skipped.
        assertTrue(AppDriver.runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null));
        return next[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Waits for the sign-in screen the app opens, types the phone there (null: goes back) and hands its result back. */
    static void answerSignIn(Activity from, String phone) {
        Intent request = startedForResult(from);
        assertEquals(AccountKitActivity.class.getName(), request.getComponent().getClassName());
        // The sign-in screen is built from the captured request, so it sees the same extras the
        // app sent.
        Activity screen = Robolectric.buildActivity(AccountKitActivity.class, request).setup().get();
        if (phone == null) {
            screen.onBackPressed();
        } else {
            // The form is the content view's first child, with the phone field at index 0 and the
            // submit button at index 1.
            ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText(phone);
            ((Button) form.getChildAt(1)).performClick();
        }
        // Delivers the sign-in screen's result code and data to from as the answer to the original
        // request, which reaches its onActivityResult.
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The next screen that from starts for a result. */
    static Intent startedForResult(Activity from) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Works the same way as started(), but polls intents started for a result.
        assertTrue(AppDriver.runUntil(() -> (request[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && request[0].intent.getComponent() != null));
        return request[0].intent;
    }

    static Login stored() {
        return new Gson().fromJson(new PreferenceStore(RuntimeEnvironment.getApplication(), "LoginInfo").getContent(), Login.class);
    }

    /** The profile as the edit screen commits it (a JSON body with the token header). */
    static JsonObject perfect(String token, String json) throws Exception {
        // Goes straight to the stub server rather than through the app, so a test can set the
        // profile before any screen opens.
        Request request = new Request.Builder().url("http://127.0.0.1:" + StubServer.PORT + "/api/personal/info/perfect").header("Token", token)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    static final String PROFILE = "{'nickname':'Budi Santoso','avatar':'http://127.0.0.1:8089/img/ad.png','gender':'Laki-laki',"
            + "'birthdate':'1990-05-17','education':'Sarjana','profession':'Karyawan','interest':['Musik','Membaca']}";

    static int background(Activity activity, int id) {
        // Compares the resource id the background drawable was created from, which Robolectric's
        // shadow records.
        return shadowOf(view(activity, id).getBackground()).getCreatedFromResId();
    }

    /** The main screen once the server's config and banners are in, with its Mine tab shown and resumed. */
    MainActivity openMineWithConfig() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(controller);
        MainActivity main = controller.get();
        // Waits for a stored ParamsConfig and a non-empty banner list before the Mine tab is
        // shown.
        assertTrue(AppDriver.runUntil(() -> !new PreferenceStore(main, "ParamsConfig").getContent().isEmpty() && !main.getBanners().isEmpty()));
        ((LinearLayout) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(3).performClick();
        // Pausing and resuming runs the activity's resume path again, now that the config is
        // stored.
        controller.pause().resume();
        AppDriver.runUntil(() -> mine(main).isVisible());
        return main;
    }

    /** Taps each entry and names the screen it opens, with the extras that pick its page or tab. */
    static List<String> opened(Activity main, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            click(main, id);
            Intent next = started(main);
            // Removes the package part to leave the bare class name, then appends each of the Url,
            // Type and Index extras the intent carries.
            String name = next.getComponent().getShortClassName().replaceAll(".*\\.", "");
            for (String extra : new String[]{"Url", "Type", "Index"}) {
                if (next.hasExtra(extra)) name += " " + next.getExtras().get(extra);
            }
            // Removing the base URL makes the expectations independent of the server address. For
            // example, the base followed by /web/vip-center becomes "AddValueActivity
            // /web/vip-center".
            out.add(name.replace(AppUtil.getBaseUrl(main), ""));
        }
        return out;
    }

    /**
     * Entries that open their screen whether or not anyone is signed in. The GATED_ENTRIES below
     * need a login, and the tests expect results in this array order.
     */
    static final int[] OPEN_ENTRIES = {R.id.InviteFriend, R.id.MemberRLayout, R.id.rl_partnership, R.id.SettingRlayout};
    static final int[] GATED_ENTRIES = {R.id.Photo, R.id.Name, R.id.MyIncome, R.id.ChangeBalanceLLayout, R.id.GoldLLayout,
            R.id.ActivityBalanceLLayout, R.id.TotalLLayout, R.id.ExchangeCash, R.id.ExchangeGold, R.id.AddValue,
            R.id.ExchangeCallCharge, R.id.rl_car_coupon};

    @Test
    public void aGatedEntrySignsInWithThePhoneAndTheMineTabShowsTheServersUser() throws Exception {
        MainActivity main = openMine();
        // Logged out, the balance reads "0". Signed in it reads "0.00", which the tests use to
        // tell that the user's data has loaded.
        assertEquals("0", text(main, R.id.Balance));

        // Tapping a gated entry while logged out starts the sign-in screen, which answerSignIn
        // then completes.
        click(main, R.id.GoldLLayout);
        answerSignIn(main, "081255500001");

        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));
        assertTrue(loginInfo.getContent().contains("\"login\":true"));
        // Checks on the server that the stored token belongs to the phone just typed.
        JsonObject user = AppDriver.post("/api/user/info", "token", stored().getToken()).getAsJsonObject("data");
        assertEquals("081255500001", user.get("mobile").getAsString());
        assertTrue(mine(main).isLoggedIn);
    }

    @Test
    public void aCancelledSignInFromTheLoginEventLeavesTheAppLoggedOut() throws Exception {
        MainActivity main = openMine();

        // Posting a bare Login on the default bus starts the sign-in screen, just as a gated entry
        // does.
        EventBus.getDefault().post(new Login());
        answerSignIn(main, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", loginInfo.getContent());
        assertFalse(mine(main).isLoggedIn);
        // After the cancel, a gated entry has to ask for sign-in again instead of opening its
        // screen.
        click(main, R.id.MyIncome);
        assertEquals(AccountKitActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void signingInAgainWithAKnownPhoneGivesBackTheSameUser() throws Exception {
        String id = AppDriver.post("/api/user/info", "token", AppDriver.signIn("081255500003").getToken()).getAsJsonObject("data").get("id").getAsString();
        // Clearing the stored login makes the app start logged out, while the server still knows
        // the phone.
        loginInfo.setContent("");
        MainActivity main = openMine();

        mine(main).startLogin();
        answerSignIn(main, "081255500003");

        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));
        assertEquals(id, AppDriver.post("/api/user/info", "token", stored().getToken()).getAsJsonObject("data").get("id").getAsString());
    }

    @Test
    public void quitLogsOutOnTheServerClearsTheLoginAndAsksForANewOne() throws Exception {
        String token = AppDriver.signIn("081255500004").getToken();
        MainActivity main = openMine();
        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));

        click(main, R.id.Quit);

        assertTrue(AppDriver.runUntil(() -> loginInfo.getContent().isEmpty()));
        // The old token is refused afterwards, which shows that quit also ended the session on the
        // server.
        assertEquals("401", AppDriver.code(AppDriver.post("/api/user/info", "token", token)));
        assertEquals("0", text(main, R.id.Balance));
        assertFalse(mine(main).isLoggedIn);
        // Quit itself starts a new sign-in request, and this call answers it.
        answerSignIn(main, "081255500004");
        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));
    }

    @Test
    public void theMineTabShowsTheUsersProfileBalancesAndMembershipAndReportsTheDevice() throws Exception {
        String token = AppDriver.signIn("081255500005").getToken();
        assertEquals("200", perfect(token, PROFILE).getAsJsonObject("status").get("code").getAsString());

        MainActivity main = openMine();

        assertTrue(AppDriver.runUntil(() -> text(main, R.id.MemberTip).equals("Belum jadi member")));
        assertEquals("Budi Santoso", text(main, R.id.Name));
        assertEquals("0.00", text(main, R.id.Balance));
        assertEquals("0", text(main, R.id.Gold));
        assertEquals(main.getString(R.string.member, "0"), text(main, R.id.MineCard));
        assertEquals(R.mipmap.no_vip, background(main, R.id.MemberIcon));
        assertEquals("http://127.0.0.1:8089/img/ad.png", stored().getAvatar());
        // The server should hold a user_log entry only when the emulator check is true. runUntil
        // keeps polling the server until that matches.
        boolean emulator = EmulatorCheck.isEmulator() || EmulatorCheck.reportEmulatorState();
        assertTrue(AppDriver.runUntil(() -> {
            try {
                return AppDriver.post("/test/user", "token", token).has("user_log") == emulator;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void aVipUserGetsTheVipIconTipAndBonus() throws Exception {
        String token = AppDriver.signIn("081255500006").getToken();
        // Marks the user as VIP through the stub server's test route before the tab loads.
        Request vip = new Request.Builder().url("http://127.0.0.1:" + StubServer.PORT + "/test/user")
                .post(new FormBody.Builder().add("token", token).add("vip", "1").build()).build();
        new OkHttpClient().newCall(vip).execute().close();

        MainActivity main = openMine();

        assertTrue(AppDriver.runUntil(() -> text(main, R.id.MemberTip).equals("Member VIP")));
        assertEquals(R.mipmap.yes_vip, background(main, R.id.MemberIcon));
        assertEquals(main.getString(R.string.member, "10"), text(main, R.id.MineCard));
    }

    @Test
    public void thePartnerLevelTheServerKeepsShowsItsIcon() throws Exception {
        String token = AppDriver.signIn("081255500014").getToken();
        // The partner level is set on the server only; the tab must pick it up and show the
        // matching icon.
        AppDriver.post("/test/user", "token", token, "partnerType", "3");

        MainActivity main = openMine();

        assertTrue(AppDriver.runUntil(() -> view(main, R.id.iv_partnership_lv).getVisibility() == View.VISIBLE));
        assertEquals(R.mipmap.icon_partnership_lv3,
                shadowOf(((ImageView) view(main, R.id.iv_partnership_lv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachMineEntryOpensItsScreenOrPage() throws Exception {
        AppDriver.signIn("081255500007");
        MainActivity main = openMineWithConfig();
        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));
        // The ad for slot "4" has to be loaded first, so that the call charge entry shows it.
        assertTrue(AppDriver.runUntil(() -> AdManager.getInstance().isAdReady("4")));
        InterstitialAd callChargeAd = callChargeAd();

        // The expected lists follow OPEN_ENTRIES and GATED_ENTRIES in order. The MyIncomeActivity
        // entries differ only by the extra that picks their page.
        assertEquals(Arrays.asList("AddValueActivity /page/my-invitation?push=invite", "AddValueActivity /web/vip-center",
                "AddValueActivity /web/partnership", "CommonSettingActivity"), opened(main, OPEN_ENTRIES));
        assertEquals(Arrays.asList("PersonalSettingActivity", "PersonalSettingActivity", "MyIncomeActivity", "MyIncomeActivity 1",
                "MyIncomeActivity 0", "MyIncomeActivity 2", "TotalBalanceActivity", "ExchangeCash2Activity 0", "ExchangeGoldActivity",
                "AddValueActivity /web/recharge", "AddValueActivity /web/telephone-fare", "AddValueActivity /web/cardList"),
                opened(main, GATED_ENTRIES));
        assertFalse("the call charge interstitial is shown", callChargeAd.isReady());
        assertNotSame("and, once closed, a new one loads", callChargeAd, callChargeAd());
    }

    /** The call charge interstitial (slot 4) that the app's AdManager holds. */
    static InterstitialAd callChargeAd() throws Exception {
        // Reflection reads the private field as it is at call time, so two calls can return
        // different ad instances.
        Field field = AdManager.class.getDeclaredField("exchangeInterstitialAd4");
        field.setAccessible(true);
        return (InterstitialAd) field.get(AdManager.getInstance());
    }

    @Test
    public void loggedOutTheGatedEntriesAskForLoginAndTheBannerOpensItsPage() throws Exception {
        MainActivity main = openMineWithConfig();

        assertEquals(Arrays.asList("AddValueActivity /page/my-invitation?push=invite", "AddValueActivity /web/vip-center",
                "AddValueActivity /web/partnership", "CommonSettingActivity"), opened(main, OPEN_ENTRIES));
        // While logged out, every gated entry opens the sign-in screen instead of its own.
        for (String screen : opened(main, GATED_ENTRIES)) assertEquals("AccountKitActivity", screen);

        // The first child of rv_banner holds the banner items. They arrive asynchronously, so the
        // next line waits for them.
        ViewGroup banner = (ViewGroup) ((ViewGroup) view(main, R.id.rv_banner)).getChildAt(0);
        assertTrue(AppDriver.runUntil(() -> banner.getChildCount() > 0));
        AdRoutes ads = AppDriver.server().area(AdRoutes.class);
        // The ad route's counter key for this banner. Counting before and after the tap shows the
        // click was reported exactly once.
        String click = "adStatistic 7/23/http://127.0.0.1:8089/web/activity";
        int clicks = ads.count(click);
        banner.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:8089/web/activity", started(main).getStringExtra("Url"));
        assertTrue(AppDriver.runUntil(() -> ads.count(click) == clicks + 1));
    }

    @Test
    public void settingsOpenFeedbackTheAgreementAndHelpAndQuitLogsOut() throws Exception {
        AppDriver.signIn("081255500008");
        MainActivity main = openMine();
        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));
        click(main, R.id.SettingRlayout);
        Intent request = startedForResult(main);
        Activity settings = Robolectric.buildActivity(CommonSettingActivity.class, request).setup().get();

        assertEquals(Arrays.asList("CustomFeedbackActivity", "LoanActivity /api/agreement", "AddValueActivity /web/question"),
                opened(settings, R.id.PhoneRlayout, R.id.PrivateProtocol, R.id.HelpRlayout));

        click(settings, R.id.Quit);
        // Quit finishes the settings screen. Its result is then handed to main, which clears the
        // login and asks for a new one.
        assertTrue(settings.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(AppDriver.runUntil(() -> loginInfo.getContent().isEmpty()));
        assertEquals(AccountKitActivity.class.getName(), startedForResult(main).getComponent().getClassName());
    }

    @Test
    public void loggedOutSettingsHideQuitAndFeedbackAsksForLogin() throws Exception {
        MainActivity main = openMine();
        click(main, R.id.SettingRlayout);
        Intent request = startedForResult(main);
        Activity settings = Robolectric.buildActivity(CommonSettingActivity.class, request).setup().get();
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.Quit).getVisibility());

        click(settings, R.id.PhoneRlayout);

        // Settings finishes with result code 49. Handing that result to main leads to the sign-in
        // screen that answerSignIn then expects.
        assertEquals(49, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        answerSignIn(main, "081255500009");
        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));
    }

    /** The last intent the screen started for that request code. */
    static Intent requested(Activity screen, int requestCode) {
        Intent intent = null;
        // Drains every queued for-result intent and keeps the last one with the given request
        // code. Earlier requests with other codes are discarded.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (r.requestCode == requestCode) intent = r.intent;
        }
        return intent;
    }

    /** A picture file as the gallery gives it back (request 136), for the screen that asked. */
    static void pickFromGallery(Activity screen) throws Exception {
        Intent pick = requested(screen, 136);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(screen.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a small real JPEG, so the screen gets a decodable picture.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries the file's URI as its data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Taps the view of that id in the dialog shown last. */
    static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheel shown last to the row given, as a finger does, and confirms it. */
    static void pickOnWheel(int row) {
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.WV);
        // Rows have no height until the dialog is laid out, and the scroll below needs that
        // height.
        AppDriver.runUntil(() -> wheel.getChildAt(0).getHeight() > 0);
        // Scrolls by whole rows measured from the first row's height. Row 2 with 120 px rows gives
        // scrollY 240.
        wheel.scrollTo(0, row * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        // ACTION_UP starts WheelView's 50 ms poll. 200 ms of looper time lets the poll see an
        // unchanged position, snap and report the row before OK is tapped.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tapInDialog(R.id.OK);
    }

    /** The hobby screen the profile screen opens, with the picks at those positions confirmed. */
    static Activity pickHobbies(Activity profile, int... positions) {
        click(profile, R.id.HobbyRLayout);
        Intent request = startedForResult(profile);
        Activity hobbies = Robolectric.buildActivity(HobbyActivity.class, request).setup().get();
        GridView grid = hobbies.findViewById(R.id.DataList);
        // The grid's item click is sent with a null view, and the position doubles as the id.
        for (int position : positions) grid.performItemClick(null, position, position);
        click(hobbies, R.id.OK);
        shadowOf(profile).receiveResult(request, shadowOf(hobbies).getResultCode(), shadowOf(hobbies).getResultIntent());
        return hobbies;
    }

    @Test
    public void theProfileIsEditedUploadedCommittedAndLoadedBack() throws Exception {
        String token = AppDriver.signIn("081255500010").getToken();
        Activity profile = Robolectric.buildActivity(PersonalSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalSettingActivity.class)).setup().get();
        assertTrue(AppDriver.runUntil(() -> stored().getInterest() != null));

        click(profile, R.id.PhotoLLayout);
        // In the photo dialog, the Galary button opens the gallery. pickFromGallery answers it,
        // and the upload must then store a new avatar address.
        tapInDialog(R.id.Galary);
        pickFromGallery(profile);
        assertTrue(AppDriver.runUntil(() -> stored().getAvatar().startsWith("http://127.0.0.1:8089/upload/")));
        click(profile, R.id.NameRLayout);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.Content)).setText("Siti Rahma");
        tapInDialog(R.id.OK);
        click(profile, R.id.SexRLayout);
        // The sex dialog uses the same Galary id for one of its choices. The commit below expects
        // the gender personal_setting8.
        tapInDialog(R.id.Galary);
        click(profile, R.id.BirthdayRLayout);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero based, so month 2 is the third month, as the expected
        // birthdate shows.
        date.updateDate(1992, 2, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(profile, R.id.EducationRLayout);
        tapInDialog(R.id.OK);
        // Confirmed unturned, the wheel gives the row it shows.
        assertEquals("Sarjana", text(profile, R.id.Education));
        click(profile, R.id.EducationRLayout);
        pickOnWheel(2);
        click(profile, R.id.ProfessionRLayout);
        pickOnWheel(1);
        pickHobbies(profile, 1, 3);
        assertEquals("Musik, Memasak", text(profile, R.id.Interests));

        click(profile, R.id.Commit);

        // The screen finishing is the sign that the commit has completed.
        assertTrue(AppDriver.runUntil(profile::isFinishing));
        JsonObject expected = new JsonParser().parse("{'nickname':'Siti Rahma','birthdate':'1992-03-09','education':'Sarjana',"
                + "'profession':'Karyawan','interest':['Musik','Memasak']}").getAsJsonObject();
        expected.addProperty("avatar", stored().getAvatar());
        expected.addProperty("gender", profile.getString(R.string.personal_setting8));
        assertEquals(expected, AppDriver.post("/api/personal/info", "token", token).getAsJsonObject("data"));
        // A fresh screen must load the committed name and interests back from the server.
        Activity again = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        assertTrue(AppDriver.runUntil(() -> text(again, R.id.Name).equals("Siti Rahma")));
        assertEquals("Musik, Memasak", text(again, R.id.Interests));
    }

    /** The profile screen as Mine opens it, once the profile and its option lists are in. */
    static Activity openProfile(String phone) throws Exception {
        AppDriver.signIn(phone);
        Activity profile = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        assertTrue(AppDriver.runUntil(() -> stored().getInterest() != null));
        return profile;
    }

    @Test
    public void theProfileIsCheckedBeforeItIsSent() throws Exception {
        Activity profile = openProfile("081255500011");

        click(profile, R.id.NameRLayout);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.Content)).setText("Budi");
        tapInDialog(R.id.OK);
        // This name is refused with a toast, and the name field stays empty.
        assertEquals("Format tidak benar", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(profile, R.id.Name));

        click(profile, R.id.Commit);
        // One second of looper time lets the check run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Pilih profil", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void atMostThreeHobbiesArePicked() throws Exception {
        Activity profile = openProfile("081255500012");

        // A fourth pick brings up the at-most-three toast, and only the first three picks are
        // kept.
        Activity hobbies = pickHobbies(profile, 0, 1, 2, 3);
        assertEquals(hobbies.getString(R.string.no_more3), ShadowToast.getTextOfLatestToast());
        assertEquals("Membaca, Musik, Olahraga", text(profile, R.id.Interests));

        // Taps toggle picks. Tapping position 1 again drops its hobby, and position 4 adds a new
        // one, so the list again holds three.
        pickHobbies(profile, 1, 4);
        assertEquals("Membaca, Olahraga, Traveling", text(profile, R.id.Interests));
    }

    @Test
    public void aNewUsersProfileTipOpensThePersonalInfoPageWhichGetsThePhotoTheCameraTakes() throws Exception {
        MainActivity main = openMine();
        click(main, R.id.MyIncome);
        answerSignIn(main, "081255500013");
        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));
        ((LinearLayout) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapInDialog(R.id.PersonalInfo);

        Intent opened = started(main);
        String url = AppUtil.getBaseUrl(main) + "/web/personal-info";
        assertEquals(url, opened.getStringExtra("Url"));
        Activity page = Robolectric.buildActivity(PersonalInfoActivity.class, opened).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.MyWebView));
        assertEquals(url, web.getLastLoadedUrl());
        // The page is loaded with the signed-in user's token in a Token header.
        assertEquals(stored().getToken(), web.getLastAdditionalHttpHeaders().get("Token"));

        ((JsInterface) web.getJavascriptInterface("AndroidWebView")).doTakePhoto();

        // The bridge's take-photo call starts a camera capture with request code 119 and an output
        // URI.
        Intent capture = requested(page, 119);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the JPEG at the output URI's last segment under external storage, because the
        // capture result below carries no data.
        File photo = new File(Environment.getExternalStorageDirectory(), "gotye.data/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
        // The page receives the photo through a javascript: URL that calls setPhotoData.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:setPhotoData('"));
    }

    static void pressBack(Activity screen) {
        // Sending key down and then key up delivers a complete back press to the activity.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backOnThePersonalInfoPageWalksItsHistoryBeforeClosing() {
        String url = AppUtil.getBaseUrl(RuntimeEnvironment.getApplication()) + "/web/personal-info";
        Activity page = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra("Url", url)).setup().get();
        WebView web = page.findViewById(R.id.MyWebView);
        shadowOf(web).pushEntryToHistory(url);
        // Reports navigation to a sub-page and then pushes it onto the history, so the web view
        // has one step to go back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "/hobby");
        shadowOf(web).pushEntryToHistory(url + "/hobby");

        pressBack(page);
        // The first back press goes back inside the web view and leaves the page open. The second,
        // with no history left, closes the page.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theThirdPartyLoginScreenOpens() {
        Activity screen = Robolectric.buildActivity(ThirdPartyLoginActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        // This test checks only that the screen opens without finishing and has a content view.
        assertNotNull(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }
}
