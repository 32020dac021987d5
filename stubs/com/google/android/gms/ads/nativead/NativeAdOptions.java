// Stand-in for Google Mobile Ads' NativeAdOptions and its Builder: the options only matter to a delivered ad.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    NativeAdOptions(Builder builder) {
    }

    public static class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
