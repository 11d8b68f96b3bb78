/*
 * Test screen with two buttons that open the interstitial ad screen and the video ad screen. Each
 * button calls the target activity's static start method with this activity as the context.
 */
package com.braratia.lite4.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.braratia.lite4.Activity.adwork.InterstitialActivity;
import com.braratia.lite4.Activity.adwork.VideoActivity;
import com.braratia.lite4.R;

public class TestAdActivity extends AppCompatActivity {
    String adSlotOne = "5361";
    String adSlotTwo = "5362";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ad);

        findViewById(R.id.btn_inter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialActivity.start(TestAdActivity.this);
            }
        });

        // This button opens the video ad screen. The id must match the layout exactly as it is
        // spelled there.
        findViewById(R.id.btn_vodeo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.start(TestAdActivity.this);
            }
        });
    }
}
