// Stand-in for Google Mobile Ads' InterstitialAd (obfuscated d.c.b.b.a.y.a): a = load, b = setFullScreenContentCallback, d = show.
package d.c.b.b.a.y;

import android.app.Activity;
import android.content.Context;

import d.c.b.b.a.e_2;
import d.c.b.b.a.k;
import d.c.b.b.a.l;

public abstract class a {

    // load(): no ad is served, so the load ends in the callback's onAdFailedToLoad
    public static void a(Context context, String adUnitId, e_2 request, b loadCallback) {
        loadCallback.a(new l(l.ERROR_CODE_NO_FILL, "No ad config.", l.DOMAIN));
    }

    public abstract void b(k fullScreenContentCallback);

    public abstract void d(Activity activity);
}
