/*
 * Base activity that loads banner, interstitial and native ads and ties them to the Android
 * lifecycle, with helpers for store links, connectivity and permission checks. A banner is built
 * into a hidden container and revealed by BannerAdListener once it loads. The banner is resumed,
 * paused and destroyed along with the activity. Interstitials arrive through LoadCallback, which
 * stores the ad in interstitialAd and calls onInterstitialLoaded. AdCallbackAdapter later clears
 * the stored ad when it is shown and calls onAdDismissed when it closes, so subclasses react by
 * overriding those two empty hooks.
 */
package app.ads.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.photo.video.recovery.music.recover.R;
import com.briritec.photorecovery.BaseApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdHostActivity extends AppCompatActivity {

    public static final int NO_VALUE = 0;

    public AdView bannerAd;
    /**
     * Holds an ad between a successful load and its display. It is cleared on show, pause, back
     * press and load failure, so a non-null value means a ready, unshown ad.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set by loadBannerAd and read by BannerAdListener, so it is null until a banner load has been
     * started.
     */
    public LinearLayout adContainer;


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
        // Process-wide flag that is true while one of these activities is in the foreground and
        // false after onPause.
        BaseApplication.isActive = true;

    }


    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        // Discards any loaded interstitial, so showInterstitialAd does nothing until another
        // loadInterstitialAd succeeds.
        interstitialAd = null;
        BaseApplication.isActive = false;
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        // Only the action bar home button is handled, by finishing the activity; every other item
        // returns false, whatever the superclass returned.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
        interstitialAd = null;
    }

    public void openStoreListing(String applicationPackage) {
        try {
            // The market scheme opens the store app; if no activity handles it, startActivity
            // throws and the catch retries with the web listing URL.
            String packageUrl = "market://details?id=" + applicationPackage;
            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
            storeIntent.setData(Uri.parse(packageUrl));
            startActivity(storeIntent);
        } catch (Exception e) {
            String webUrl = "https://play.google.com/store/apps/details?id=" + applicationPackage;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(webUrl));
            startActivity(intent);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, getActiveNetworkInfo returns null and the resulting
            // exception is caught, so that case and any other failure yield false.
            return activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }

    }

    public boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install time, and a null context skips the
        // check; both cases, like an empty permission list, return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * resId must name a LinearLayout in the current content view. The container stays hidden until
     * BannerAdListener reports a loaded ad.
     */
    public void loadBannerAd(int resId) {
        adContainer = (LinearLayout) findViewById(resId);
        adContainer.setVisibility(View.GONE);
        bannerAd = new AdView(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidthPixels = widthPixels;
        // Adaptive banner sizes take a width in dp, for example 1080 pixels at density 2.75 gives
        // 392.7, truncated to 392.
        int screenWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screenWidth);
        bannerAd.setAdSize(adSize);
        bannerAd.setAdUnitId(getResources().getString(R.string.ad_banner));
        bannerAd.setAdListener(new BannerAdListener(this));
        bannerAd.loadAd(createAdRequest());
        adContainer.addView(bannerAd);
    }

    public void loadInterstitialAd() {
        // The result arrives asynchronously in LoadCallback; nothing is shown here.
        InterstitialAd.load(this, getResources().getString(R.string.ad_interstitial), createAdRequest(), new LoadCallback(this));
    }

    public void loadNativeAd(final int layoutType, final int nativeContainerId) {
        String adUnitId = getResources().getString(R.string.ad_native_ad_advanced);
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError errorCode) {
                        errorCode.toString();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(createAdRequest());
    }

    public void onInterstitialLoaded() {
    }

    public void onAdDismissed() {
    }

    /**
     * Writes interstitial load results into the owning activity; AdCallbackAdapter reaches that
     * activity through this object's field.
     */
    protected static class LoadCallback extends InterstitialAdLoadCallback {

        final AdHostActivity activity;

        LoadCallback(AdHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            activity.interstitialAd = null;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            // The ad is stored before the hook runs, so onInterstitialLoaded already sees it; the
            // full-screen callback is attached afterwards.
            activity.interstitialAd = ad;
            activity.onInterstitialLoaded();
            activity.interstitialAd.setFullScreenContentCallback(new AdCallbackAdapter(this));
        }

    }

    public void showInterstitialAd() {
        try {
            // The null check makes a call before a load completes, or after the ad was cleared, a
            // no-op; exceptions from show are only logged.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
