/*
 * Shows a loading screen with a tinted spinner, starts loading an interstitial ad, and after a
 * five-second delay moves on to MainActivity. If the ad has loaded by then, it is shown first and
 * MainActivity opens when the ad is closed. Otherwise MainActivity opens at once and a StartApp ad
 * is shown. The handler is kept in a field so onBackPressed can cancel the pending step.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;
import com.startapp.sdk.adsbase.StartAppAd;

public class SpalshActivity extends Activity {
    InterstitialAd mInterstitialAd;
    Handler mHandler;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        ProgressBar loadingPb = findViewById(R.id.pb_sp);
        // Multiply blends the spinner drawable with the button text color.
        loadingPb.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorButtonText),
                PorterDuff.Mode.MULTIPLY);
        // create the interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit id
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        // request the ad
        requestNewInterstitial();


        mHandler = new Handler();
        // Runs once, 5000 ms after onCreate, whether or not the ad has finished loading by then.
        mHandler.postDelayed(new Runnable() {


            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getBaseContext(), MainActivity.class));
                    finish();
                    StartAppAd.showAd(SpalshActivity.this);
                }
                // Create ad listener
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        startActivity(new Intent(getBaseContext(), MainActivity.class));
                        finish();


                    }
                });
            }
        }, 5000);
    }


    /**
     * Builds a default request and loads it into the single interstitial; isLoaded reports the
     * outcome when the delayed step runs.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {
        // Leaving during the delay cancels it, so MainActivity does not open behind the user.
        mHandler.removeCallbacksAndMessages(null);
        super.onBackPressed();

    }
}
