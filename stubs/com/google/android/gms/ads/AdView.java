// Stand-in for Google Mobile Ads' AdView: an empty banner view whose load always fails (no ads, no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // no ad is served, so the load ends in the listener's onAdFailedToLoad
    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (adListener != null) {
            // The failure is reported inside loadAd itself, not asynchronously as in the SDK.
            adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad config.", LoadAdError.DOMAIN));
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
