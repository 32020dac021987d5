// Stand-in for the Google Mobile Ads AdView's internal delegate (obfuscated d.c.b.b.g.a.l1): i = the remote ad manager, null while no ad is loaded.
package d.c.b.b.g.a;

public class l1 {

    public t i;
}
