// Stand-in for the Google Mobile Ads no-op ad loader (obfuscated d.c.b.b.g.a.x1): a = loadAd, which always ends in onAdFailedToLoad.
package d.c.b.b.g.a;

import d.c.b.b.a.e_2;
import d.c.b.b.a.l;

public class x1 {

    private final y1 builder;

    public x1(y1 builder) {
        this.builder = builder;
    }

    public void a(e_2 request) {
        ls2 adListener = builder.adListener();
        if (adListener != null) {
            adListener.a(new l(l.ERROR_CODE_NO_FILL, "No ad config.", l.DOMAIN));
        }
    }
}
