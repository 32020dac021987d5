// Stand-in for Google Mobile Ads' AdLoader and its Builder: no native ad is served, so every load ends in the ad listener's onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {

    private final AdListener adListener;

    AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike Google Mobile Ads, which requests an ad over the network, this reports a no-fill
     * error to the listener at once.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad config.", LoadAdError.DOMAIN));
        }
    }

    public static class Builder {

        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
