/*
 * Holds ad settings as public static int fields shared across the process. The constructor body is
 * empty, so its flag has no effect.
 */
package app.ads.config;

public class AdConfig implements AdOptions {

    public static int adMode;
    public static int value;
    public static int adType;
    public static int isLimitAdPlacement;
    public static int adStatus;
    public static int interstitialClicksThreshold;
    public static int deletedFilesCount;

    public AdConfig(boolean enableAds) {
    }

}
