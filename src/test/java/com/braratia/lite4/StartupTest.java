/*
 * Drives the app from SplashActivity through each screen it starts until MainActivity appears. It
 * then checks the main screen's tab bar and texts, and that a stored login token is emptied by the
 * start. Each test relies on AppDriver.server() having run first. startToMain hands every screen
 * to AppDriver.follow in turn.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.SplashActivity;
import com.braratia.lite4.Controller.PreferenceStore;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: from the launcher screen to the main screen, checking a stored login with the server. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        AppDriver.server();
    }

    /**
     * The loop has no step limit of its own: it ends only when AppDriver.follow yields a
     * MainActivity.
     */
    private Activity startToMain() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(screen instanceof MainActivity)) {
            screen = AppDriver.follow(screen);
        }
        return screen;
    }

    @Test
    public void aGuestReachesTheMainScreenWithFourTabsAndTheServersCategories() throws Exception {
        Activity main = startToMain();

        LinearLayout tabs = main.findViewById(R.id.MainActivity_Llayouts);
        assertEquals(4, tabs.getChildCount());
        List<String> expected = Arrays.asList("Top", "Sports", "Tech", "City opens a new riverside park");
        // The categories and headline need not be on screen when setup returns, so the check is
        // polled through AppDriver.runUntil instead of asserted once.
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(main).containsAll(expected)));
    }

    @Test
    public void aStoredLoginTheServerRejectsIsCleared() throws Exception {
        PreferenceStore login = new PreferenceStore(app, "LoginInfo");
        login.setContent("{\"token\":\"expired-token\"}");

        startToMain();

        // An empty string, not null, is what a cleared login reads as.
        assertEquals("", login.getContent());

        // The next start finds the splash ad kept by this one, and checks the login all the same.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        login.setContent("{\"token\":\"expired-token\"}");
        startToMain();
        assertEquals("", login.getContent());
    }
}
