// Stand-in for the Google Mobile Ads IAdLoaderBuilder interface (obfuscated d.c.b.b.g.a.p): Y2 = forNativeAd, G1 = withAdListener, A3 = withNativeAdOptions, c = build.
package d.c.b.b.g.a;

import android.os.RemoteException;

public interface p {

    void Y2(hg nativeAdListener) throws RemoteException;

    void G1(ls2 adListener) throws RemoteException;

    void A3(i5 nativeAdOptions) throws RemoteException;

    x1 c() throws RemoteException;
}
