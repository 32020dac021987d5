// Stand-in for the Google Mobile Ads ad-request parcel factory (obfuscated d.c.b.b.g.a.ss2): a = the instance.
package d.c.b.b.g.a;

public class ss2 {

    public static final ss2 a = new ss2();
}
