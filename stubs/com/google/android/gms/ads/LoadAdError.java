// Stand-in for Google Mobile Ads' LoadAdError: the AdError a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
