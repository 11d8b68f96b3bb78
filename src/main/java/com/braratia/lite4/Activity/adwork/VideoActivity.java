/*
 * Screen for one video ad whose listener includes a reward callback. onCreate builds the ad and
 * attaches a listener that writes each event into the status text: ready, closed, rewarded, failed
 * and clicked. load starts fetching, show plays the ad only once it is ready, and onDestroy
 * releases it.
 */
package com.braratia.lite4.Activity.adwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlanex.mdt.video.VideoAd;
import com.norlanex.mdt.video.VideoAdListener;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.R;

public class VideoActivity extends Activity
{
    VideoAd videoAd;
    TextView statusView;
    /**
     * Placement id for the video ad; it appears in every status message.
     */
    String adUnitId = "YOUR_VIDEO_PLACEMENT_ID";

    public static void start(Context c)
    {
        c.startActivity(new Intent(c, VideoActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        statusView = (TextView) findViewById(R.id.tv_status);
        // The ad is built with the activity returned by MainActivity.getCurrentActivity() rather
        // than with this screen.
        videoAd = new VideoAd(MainActivity.getCurrentActivity(), adUnitId, new VideoAdListener()
        {
            @Override
            public void onAdReady()
            {
                statusView.setText("Video " + adUnitId + " ready");
            }

            @Override
            public void onAdClosed(boolean b)
            {
                statusView.setText("Video " + adUnitId + " closed");
            }

            @Override
            public void onAdRewarded()
            {
                statusView.setText("Video " + adUnitId + " rewarded");
            }

            @Override
            public void onAdFailed(String s)
            {
                statusView.setText("Video " + adUnitId + " failed : " + s);
            }

            @Override
            public void onAdClicked()
            {
                statusView.setText("Video " + adUnitId + " clicked");
            }
        });
    }

    public void load(View view)
    {
        statusView.setText("Video " + adUnitId + " loading");
        videoAd.loadAd();
    }

    public void show(View view)
    {
        // Playback happens only when the ad exists and reports ready; otherwise the status reads
        // not ready.
        if (videoAd != null && videoAd.isReady())
        {
            videoAd.showAd();
        }
        else
        {
            statusView.setText("Video " + adUnitId + " not ready");
        }
    }

    @Override protected void onDestroy()
    {
        //destroy your ad
        if (videoAd != null)
        {
            // The ad is released before super.onDestroy.
            videoAd.destroy();
        }
        super.onDestroy();
    }
}
