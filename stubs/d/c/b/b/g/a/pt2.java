// Stand-in for the Google Mobile Ads client singleton (obfuscated d.c.b.b.g.a.pt2): j = the instance, b = its client factory.
package d.c.b.b.g.a;

public class pt2 {

    public static final pt2 j = new pt2();

    public final nt2 b = new nt2();
}
