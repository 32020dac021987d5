// Stand-in for the Google Mobile Ads native-ad listener wrapper (obfuscated d.c.b.b.g.a.hg): no native ad is ever delivered to it.
package d.c.b.b.g.a;

import d.c.b.b.a.a0.b.c_2;

public class hg {

    public hg(c_2 nativeAdListener) {
    }
}
