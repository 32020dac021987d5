// Stand-in for the Google Mobile Ads task that creates an ad loader builder (obfuscated d.c.b.b.g.a.kt2): without Play services it is the no-op y1.
package d.c.b.b.g.a;

import android.content.Context;

public class kt2 {

    public kt2(nt2 clientFactory, Context context, String adUnitId, dd adapterCreator) {
    }

    public Object d(Context context, boolean remoteOnly) {
        return new y1();
    }
}
