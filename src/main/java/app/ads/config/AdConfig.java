package app.ads.config;

public class AdConfig implements AdOptions {

    public AdConfig(boolean enableAds) {
    }

}
