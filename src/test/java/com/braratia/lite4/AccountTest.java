package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Fragment.Mine2Fragment;
import com.braratia.lite4.Model.Login;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Sign-in, logout, the Mine tab and its entries, settings, the profile and the personal-info page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final PreferenceStore loginInfo = new PreferenceStore(RuntimeEnvironment.getApplication(), "LoginInfo");

    @Before
    public void startServer() throws Exception {
        AppDriver.server();
    }

    /** The main screen with its Mine tab shown. */
    static MainActivity openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(3).performClick();
        AppDriver.runUntil(() -> mine(main).isVisible());
        return main;
    }

    static Mine2Fragment mine(MainActivity main) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Mine2Fragment) return (Mine2Fragment) f;
        }
        throw new AssertionError("no Mine tab");
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that from starts (requests without a screen, such as permissions, are passed over). */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        assertTrue(AppDriver.runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null));
        return next[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the sign-in screen the app opens, types the phone there (null: goes back) and hands its result back. */
    static void answerSignIn(Activity from, String phone) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        assertTrue(AppDriver.runUntil(() -> (request[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && request[0].intent.getComponent() != null));
        assertEquals(AccountKitActivity.class.getName(), request[0].intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AccountKitActivity.class, request[0].intent).setup().get();
        if (phone == null) {
            screen.onBackPressed();
        } else {
            ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText(phone);
            ((Button) form.getChildAt(1)).performClick();
        }
        shadowOf(from).receiveResult(request[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static Login stored() {
        return new Gson().fromJson(new PreferenceStore(RuntimeEnvironment.getApplication(), "LoginInfo").getContent(), Login.class);
    }

    /** A server call as the app makes it (a form with the token), for checking what the server holds. */
    static JsonObject call(String path, String token) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + StubServer.PORT + path)
                .post(new FormBody.Builder().add("token", token).build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    @Test
    public void aGatedEntrySignsInWithThePhoneAndTheMineTabShowsTheServersUser() throws Exception {
        MainActivity main = openMine();
        assertEquals("0", text(main, R.id.Balance));

        click(main, R.id.GoldLLayout);
        answerSignIn(main, "081255500001");

        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));
        assertTrue(loginInfo.getContent().contains("\"login\":true"));
        JsonObject user = call("/api/user/info", stored().getToken()).getAsJsonObject("data");
        assertEquals("081255500001", user.get("mobile").getAsString());
        assertTrue(mine(main).isLoggedIn);
    }

    @Test
    public void aCancelledSignInFromTheLoginEventLeavesTheAppLoggedOut() throws Exception {
        MainActivity main = openMine();

        EventBus.getDefault().post(new Login());
        answerSignIn(main, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", loginInfo.getContent());
        assertFalse(mine(main).isLoggedIn);
        click(main, R.id.MyIncome);
        assertEquals(AccountKitActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void signingInAgainWithAKnownPhoneGivesBackTheSameUser() throws Exception {
        String id = call("/api/user/info", AppDriver.signIn("081255500003").getToken()).getAsJsonObject("data").get("id").getAsString();
        loginInfo.setContent("");
        MainActivity main = openMine();

        mine(main).startLogin();
        answerSignIn(main, "081255500003");

        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));
        assertEquals(id, call("/api/user/info", stored().getToken()).getAsJsonObject("data").get("id").getAsString());
    }

    @Test
    public void quitLogsOutOnTheServerClearsTheLoginAndAsksForANewOne() throws Exception {
        String token = AppDriver.signIn("081255500004").getToken();
        MainActivity main = openMine();
        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));

        click(main, R.id.Quit);

        assertTrue(AppDriver.runUntil(() -> loginInfo.getContent().isEmpty()));
        assertEquals("401", call("/api/user/info", token).getAsJsonObject("status").get("code").getAsString());
        assertEquals("0", text(main, R.id.Balance));
        assertFalse(mine(main).isLoggedIn);
        answerSignIn(main, "081255500004");
        assertTrue(AppDriver.runUntil(() -> text(main, R.id.Balance).equals("0.00")));
    }
}
