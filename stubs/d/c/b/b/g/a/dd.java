// Stand-in for the Google Mobile Ads mediation adapter creator (obfuscated d.c.b.b.g.a.dd): no mediation adapters exist here.
package d.c.b.b.g.a;

public class dd {
}
