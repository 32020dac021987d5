// Stand-in for the Google Mobile Ads client factory (obfuscated d.c.b.b.g.a.nt2): only passed along to kt2.
package d.c.b.b.g.a;

public class nt2 {
}
