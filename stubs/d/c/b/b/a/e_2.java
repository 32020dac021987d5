// Stand-in for Google Mobile Ads' AdRequest (obfuscated d.c.b.b.a.e_2) and its Builder (e_2.a); it carries no targeting.
package d.c.b.b.a;

public class e_2 {

    public e_2(a builder) {
    }

    public static class a {
    }
}
