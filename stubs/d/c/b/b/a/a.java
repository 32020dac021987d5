// Stand-in for Google Mobile Ads' AdError (obfuscated d.c.b.b.a.a): an error code, message and domain.
package d.c.b.b.a;

public class a {

    public static final String DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;

    public a(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "{\"Code\":" + code + ",\"Message\":\"" + message + "\",\"Domain\":\"" + domain + "\"}";
    }
}
