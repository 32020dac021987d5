// Stand-in for Google Mobile Ads' AdLoader (obfuscated d.c.b.b.a.d_2): a = loadAd, handed to the loader the builder produced.
package d.c.b.b.a;

import android.content.Context;

import d.c.b.b.g.a.ss2;
import d.c.b.b.g.a.x1;

public class d_2 {

    private final x1 loader;

    // The context and the request-parcel factory only matter to a remote loader, which the stand-in never has.
    public d_2(Context context, x1 loader, ss2 requestFactory) {
        this.loader = loader;
    }

    public void a(e_2 request) {
        loader.a(request);
    }
}
