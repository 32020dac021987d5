/*
 * Splash screen: it starts loading an interstitial only when a network is available, then after
 * SPLASH_DELAY posts PrivacyStorageRunnable with the SplashTask. When the ad is dismissed, it
 * opens MainActivity and finishes.
 */
package com.briritec.photorecovery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.photo.video.recovery.music.recover.R;

import app.ads.ui.AdHostActivity;
import app.ads.ui.PrivacyStorageRunnable;

public class PrivacyActivity extends AdHostActivity {

    /**
     * Milliseconds, as postDelayed expects.
     */
    public static final int SPLASH_DELAY = 2000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        if (isNetworkAvailable(this)) {
            loadInterstitialAd();
        }
        new SplashTask().start();
    }

    public void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    public void onAdDismissed() {
        navigateToMain();
    }

    // Waits out the splash, then shows the interstitial or goes home
    public class SplashTask {
        public PrivacyActivity activity = PrivacyActivity.this;

        public void start() {
            new Handler().postDelayed(new PrivacyStorageRunnable(this), SPLASH_DELAY);
        }
    }
}
