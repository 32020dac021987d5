/*
 * Listens to the banner created by AdHostActivity.loadBannerAd. On a successful load it makes the
 * activity's hidden ad container visible and gives it the layout background color, while failures
 * leave it hidden.
 */
package app.ads.ui;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.photo.video.recovery.music.recover.R;

public class BannerAdListener extends AdListener {

    public final AdHostActivity activity;

    public BannerAdListener(AdHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adContainer.setVisibility(View.VISIBLE);
        activity.adContainer.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorLayout));
    }
}
