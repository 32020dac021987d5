package app.ads.ui;

public class AdCallbackAdapter extends d.c.b.b.a.k {

    public final AdHostActivity.LoadCallback host;

    public AdCallbackAdapter(AdHostActivity.LoadCallback callback) {
        host = callback;
    }

    @Override
    public void c() {
        host.activity.interstitialAd = null;
    }

    @Override
    public void b(d.c.b.b.a.a adError) {
    }

    @Override
    public void a() {
        host.activity.onAdDismissed();
    }
}
