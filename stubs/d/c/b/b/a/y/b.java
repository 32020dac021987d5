// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (obfuscated d.c.b.b.a.y.b): a = onAdFailedToLoad, b = onAdLoaded.
package d.c.b.b.a.y;

import d.c.b.b.a.l;

public abstract class b {

    public void a(l loadAdError) {
    }

    public void b(Object interstitialAd) {
    }
}
