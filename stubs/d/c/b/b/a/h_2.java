// Stand-in for Google Mobile Ads' AdView (obfuscated d.c.b.b.a.h_2): an empty banner view whose load always fails (no ads, no network).
package d.c.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;

import d.c.b.b.g.a.l1;

public class h_2 extends FrameLayout {

    public final l1 a_4 = new l1();
    private f_2 adSize;
    private String adUnitId;
    private c_2 adListener;

    public h_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    // loadAd(AdRequest): no ad is served, so the load ends in the listener's onAdFailedToLoad
    public void a(e_2 request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (adListener != null) {
            adListener.c(new l(l.ERROR_CODE_NO_FILL, "No ad config.", l.DOMAIN));
        }
    }
}
