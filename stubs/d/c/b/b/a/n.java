// Stand-in for Google Play services' Preconditions (obfuscated d.c.b.b.a.n): i = checkNotNull.
package d.c.b.b.a;

public class n {

    public static <T> T i(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
