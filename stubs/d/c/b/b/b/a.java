// Stand-in for the Google Mobile Ads SDK's internal logger (obfuscated d.c.b.b.b.a): writes to logcat under "Ads".
package d.c.b.b.b;

import android.util.Log;

public class a {

    private static final String TAG = "Ads";

    public static void s3(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void k3(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void W2(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
