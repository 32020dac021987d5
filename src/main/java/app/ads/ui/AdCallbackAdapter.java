/*
 * Relays full-screen events of a loaded interstitial back to the AdHostActivity reachable through
 * the LoadCallback that created it: showing clears the activity's stored ad, and dismissal calls
 * its onAdDismissed hook.
 */
package app.ads.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdCallbackAdapter extends FullScreenContentCallback {

    public final AdHostActivity.LoadCallback host;

    public AdCallbackAdapter(AdHostActivity.LoadCallback callback) {
        host = callback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        host.activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        host.activity.onAdDismissed();
    }
}
