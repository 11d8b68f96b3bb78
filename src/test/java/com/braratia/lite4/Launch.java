/*
 * Drives a real launch against the stub server, from SplashActivity through whatever screens
 * follow, until MainActivity is reached. Each screen's class and visible texts are printed on the
 * way. It asserts nothing: it fails only if a step throws, and it never ends if MainActivity is
 * never reached.
 */
package com.braratia.lite4;

import android.app.Activity;

import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the stub server, then the launcher screen, followed until the main screen is up. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // The stub server starts before the first screen is built, so the splash screen's first
        // requests find it.
        AppDriver.server();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(screen instanceof MainActivity)) {
            // follow returns the screen the current one moved to, and the loop keeps going until
            // that screen is a MainActivity.
            screen = AppDriver.follow(screen);
            System.out.println("screen: " + screen.getClass().getSimpleName() + " " + AppDriver.texts(screen));
        }
        Activity main = screen;
        List<List<String>> seen = new ArrayList<>();
        // The main screen's tabs fill in from the server: print it once its texts stop changing.
        AppDriver.runUntil(() -> {
            seen.add(AppDriver.texts(main));
            int n = seen.size();
            // Each runUntil step adds one sample, and the texts count as settled when the newest
            // sample equals the one 20 samples earlier. At least 21 samples are needed: at n = 21
            // it compares index 20 with index 0.
            return n > 20 && seen.get(n - 1).equals(seen.get(n - 21));
        });
        // Prints the last sample, which is the settled state.
        System.out.println("screen: " + main.getClass().getSimpleName() + " " + seen.get(seen.size() - 1));
    }
}
