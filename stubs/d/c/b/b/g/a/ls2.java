// Stand-in for the Google Mobile Ads AdListener wrapper (obfuscated d.c.b.b.g.a.ls2): a = forward onAdFailedToLoad.
package d.c.b.b.g.a;

import d.c.b.b.a.c_2;
import d.c.b.b.a.l;

public class ls2 {

    private final c_2 adListener;

    public ls2(c_2 adListener) {
        this.adListener = adListener;
    }

    void a(l loadAdError) {
        adListener.c(loadAdError);
    }
}
