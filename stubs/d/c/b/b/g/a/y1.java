// Stand-in for the Google Mobile Ads no-op ad loader builder (obfuscated d.c.b.b.g.a.y1): it keeps the ad listener for the loader it builds.
package d.c.b.b.g.a;

public class y1 implements p {

    private ls2 adListener;

    @Override
    public void Y2(hg nativeAdListener) {
        // no native ad is ever delivered
    }

    @Override
    public void G1(ls2 adListener) {
        this.adListener = adListener;
    }

    @Override
    public void A3(i5 nativeAdOptions) {
        // the options only matter to a delivered ad
    }

    @Override
    public x1 c() {
        return new x1(this);
    }

    ls2 adListener() {
        return adListener;
    }
}
