// Stand-in for Google Mobile Ads' FullScreenContentCallback (obfuscated d.c.b.b.a.k): a = dismissed, b = failed to show, c = showed.
package d.c.b.b.a;

public abstract class k {

    public void a() {
    }

    public void b(a adError) {
    }

    public void c() {
    }
}
