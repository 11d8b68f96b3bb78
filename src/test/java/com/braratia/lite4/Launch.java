package com.braratia.lite4;

import android.app.Activity;

import com.braratia.lite4.Activity.SplashActivity;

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
        AppDriver.server();
        List<Activity> screens = AppDriver.followToMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
        for (Activity screen : screens) {
            System.out.println("screen: " + screen.getClass().getSimpleName() + " " + AppDriver.texts(screen));
        }
        Activity main = screens.get(screens.size() - 1);
        AppDriver.runUntil(() -> AppDriver.texts(main).size() > 8);
        System.out.println("screen: " + main.getClass().getSimpleName() + " " + AppDriver.texts(main));
    }
}
