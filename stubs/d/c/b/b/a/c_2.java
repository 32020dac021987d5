// Stand-in for Google Mobile Ads' AdListener (obfuscated d.c.b.b.a.c_2): c = onAdFailedToLoad, f = onAdLoaded.
package d.c.b.b.a;

public abstract class c_2 {

    public void c(l loadAdError) {
    }

    public void f() {
    }
}
