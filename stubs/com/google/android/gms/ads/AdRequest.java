// Stand-in for Google Mobile Ads' AdRequest and its Builder; it carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest(Builder builder) {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
