// Stand-in for the Google Mobile Ads native ad options parcel (obfuscated d.c.b.b.g.a.i5): the options only matter to a delivered ad.
package d.c.b.b.g.a;

public class i5 {

    public i5(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, Object videoOptions, boolean requestCustomMuteThisAd, int mediaAspectRatio) {
    }
}
