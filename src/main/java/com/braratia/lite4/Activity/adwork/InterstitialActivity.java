/*
 * Screen that drives two interstitial ads. onCreate starts loading a second ad whose events only
 * go to the log, then builds the main ad, whose listener writes every event into the status text.
 * The main ad is not loaded on its own: load and show take a View, the signature a layout onClick
 * attribute needs. show displays the ad only after the ad reports it is ready. onDestroy releases
 * the main ad.
 */
package com.braratia.lite4.Activity.adwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.norlanex.mdt.interstitial.InterstitialAd;
import com.norlanex.mdt.interstitial.InterstitialAdListener;
import com.braratia.lite4.R;
import com.braratia.lite4.util.Logger;

public class InterstitialActivity extends AppCompatActivity
{
    InterstitialAd interstitialAd;
    TextView statusView;
    /**
     * Placement id for the main ad; it is repeated in every status message.
     */
    String adUnitId = "YOUR_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Convenience launcher that starts this screen from any Context.
     */
    public static void start(Context c)
    {
        c.startActivity(new Intent(c, InterstitialActivity.class));
    }
    private InterstitialAd interstitialAdT3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);
        // statusView must be assigned before the listener below exists, because every callback
        // writes to it.
        statusView = (TextView) findViewById(R.id.tv_status);
        // The second ad is requested right away, before the main ad is even created, and it
        // reports only through Logger.
        loadT3Ad();
        interstitialAd = new InterstitialAd(this, adUnitId, new InterstitialAdListener()
        {
            @Override
            public void onAdReady()
            {
                statusView.setText("interstitial " + adUnitId + " ready");
            }

            @Override
            public void onAdClicked()
            {
                statusView.setText("interstitial " + adUnitId + " clicked");
            }

            @Override
            public void onAdClosed()
            {
                statusView.setText("interstitial " + adUnitId + " closed");
            }

            @Override
            public void onAdFailed(String s)
            {
                statusView.setText("interstitial " + adUnitId + " failed " + s);
            }
        });
    }

    /**
     * Marks the status as loading and requests the ad; the outcome arrives later through onAdReady
     * or onAdFailed.
     */
    public void load(View view)
    {
        statusView.setText("interstitial " + adUnitId + " loading");
        interstitialAd.loadAd();
    }

    public void show(View view)
    {
        // The ad is shown only when it exists and reports ready; a tap before loading finishes
        // only updates the status text.
        if (interstitialAd != null && interstitialAd.isReady())
        {
            interstitialAd.showAd();
        }
        else
        {
            statusView.setText("interstitial " + adUnitId + " not ready");
        }
    }

    private void loadT3Ad() {
        interstitialAdT3 = new InterstitialAd(this, "YOUR_T3_INTERSTITIAL_PLACEMENT_ID", new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                Logger.e("======loadInterstitialAdT3 onAdReady");
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                Logger.e("======loadInterstitialAdT3 onAdClosed");
            }

            @Override
            public void onAdFailed(String s) {
                Logger.e("======loadInterstitialAdT3 onAdFailed" + s);
            }
        });
        // Loading starts as soon as the second ad is built; its listener ignores clicks and logs
        // the other events.
        interstitialAdT3.loadAd();
    }

    @Override
    protected void onDestroy()
    {
        //destroy your ad
        if (interstitialAd != null)
        {
            // The main ad is released before super.onDestroy.
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
