/*
 * Checks the splash ad. openAd starts the stub server and follows SplashActivity one step, which
 * must reach AdvertisingActivity. One test steps the main looper a second to see the countdown
 * drop and then taps skip; the other taps the ad image. Skip must open MainActivity without ad
 * extras and finish the ad, while the tap must pass ad type 2 with the click flag, the same extras
 * PushTest's ad helper builds.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.lite4.Activity.AdvertisingActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash ad: the server's ad shows with a countdown and a skip, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * Fails unless the first screen after the splash is the ad.
     */
    private static Activity openAd() throws Exception {
        AppDriver.server();
        Activity ad = AppDriver.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(ad instanceof AdvertisingActivity);
        return ad;
    }

    @Test
    public void theServersAdCountsDownAndSkipOpensTheMainScreen() throws Exception {
        Activity ad = openAd();
        assertEquals(ImageView.VISIBLE, ad.findViewById(R.id.iv_advertising).getVisibility());

        TextView skip = ad.findViewById(R.id.tv_skip);
        String label = ad.getString(R.string.skip);
        // The label is the skip string followed by the seconds left: 3 at first, then 2 once the
        // main looper has been idled for one second.
        assertEquals(label + "3", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(label + "2", skip.getText().toString());

        skip.performClick();
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Skipping carries no ad extras, which is what separates it from a tap on the image.
        assertFalse(next.hasExtra("intent_advertising_type"));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void tappingTheAdOpensTheMainScreenWithTheAdsTarget() throws Exception {
        Activity ad = openAd();

        ad.findViewById(R.id.iv_advertising).performClick();

        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("intent_advertising_type", -1));
        assertTrue(next.getBooleanExtra("intent_advertising_is_click", false));
    }
}
