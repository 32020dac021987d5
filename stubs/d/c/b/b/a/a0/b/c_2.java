// Stand-in for Google Mobile Ads' NativeAd.OnNativeAdLoadedListener (obfuscated d.c.b.b.a.a0.b.c_2): no native ad is ever delivered.
package d.c.b.b.a.a0.b;

public interface c_2 {
}
