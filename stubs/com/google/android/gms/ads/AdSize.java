// Stand-in for Google Mobile Ads' AdSize: width and height in dp of an anchored adaptive banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int screenWidth) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
        int adHeight;
        if (screenWidth > 655) {
            adHeight = Math.round((screenWidth / 728.0F) * 90.0F);
        } else if (screenWidth > 632) {
            adHeight = 81;
        } else if (screenWidth > 526) {
            adHeight = Math.round((screenWidth / 468.0F) * 60.0F);
        } else if (screenWidth > 432) {
            adHeight = 68;
        } else {
            adHeight = Math.round((screenWidth / 320.0F) * 50.0F);
        }
        int boundedHeight = Math.max(Math.min(adHeight, maxHeight), 50);
        return new AdSize(screenWidth, boundedHeight);
    }
}
