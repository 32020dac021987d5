// Stand-in for Google Mobile Ads' LoadAdError (obfuscated d.c.b.b.a.l): the AdError a failed load reports.
package d.c.b.b.a;

public class l extends a {

    public static final int ERROR_CODE_NO_FILL = 3;

    public l(int code, String message, String domain) {
        super(code, message, domain);
    }
}
