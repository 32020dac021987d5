// Stand-in for Google Mobile Ads' AdSize (obfuscated d.c.b.b.a.f_2): width and height in dp; q = INVALID, d_5 = anchored adaptive.
package d.c.b.b.a;

public class f_2 {

    public static final f_2 q = new f_2(0, 0);

    private final int width;
    private final int height;
    public boolean d_5;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
