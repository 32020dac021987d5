/*
 * Stateless static helpers for arithmetic, string building, logging, view inflation, RenderScript
 * element checks and binder unpacking. No method keeps state between calls. The StringBuilder
 * helpers either create a new builder or append to one the caller owns, and that builder keeps
 * every appended piece afterwards.
 */
package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.ArrayList;

public class GeneralUtils {
    /**
     * Shifts v by inMin, then scales and offsets it: v=5, inMin=2, scale=3, offset=1 gives
     * (5-2)*3+1=10. The third argument is a factor, not an upper bound of the input range.
     */
    public static float mapRange(float v, float inMin, float scale, float offset) {
        return (v - inMin) * scale + offset;
    }

    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static String concatWithInt(String s, int i) {
        return s + i;
    }

    public static String concatWithUri(String s, Uri uri) {
        return s + uri;
    }

    public static String concatWithFragment(String s, Fragment f, String tag) {
        return s + f + tag;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends to the caller's builder and returns its whole content, so any text already in sb
     * comes before the new pieces in the result.
     */
    public static String appendIntAndString(StringBuilder sb, int i, String s) {
        sb.append(i);
        sb.append(s);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static StringBuilder  newBuilderWith(String s) {
        return new StringBuilder ().append(s);
    }

    /**
     * Multiplies before dividing, and integer division truncates: a=7, b=3, c=2, d=1 gives
     * 21/2=10, then 11. A zero c throws ArithmeticException, and a*b can overflow int before the
     * division.
     */
    public static int scaleDivideAdd(int a, int b, int c, int d) {
        return (a * b / c) + d;
    }

    public static StringBuilder  buildIntString(String tag, int count, String suffix) {
        return new StringBuilder ().append(tag).append(count).append(suffix);
    }

    public static StringBuilder  buildPair(String a, String b) {
        return new StringBuilder ().append(a).append(b);
    }

    public static StringBuilder  buildFive(String a, String b, String c, String d, String e) {
        return new StringBuilder ().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Unlike appendFour, this only changes sb and returns nothing; the caller reads the builder
     * afterwards.
     */
    public static void appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * The builder's full content, including anything appended before this call, becomes the
     * warning logged under tag.
     */
    public static void appendAndLogWarning(StringBuilder sb, String a, String b, String c, String tag) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        Log.w(tag, sb.toString());
    }

    public static boolean isElementCompatible(Allocation alloc, Element giElement) {
        return alloc.getType().getElement().isCompatible(giElement);
    }

    /**
     * split treats delimiter as a regular expression, so characters such as '.' or '|' need
     * escaping. Only the second piece is added: "a,b,c" split on "," adds "b", and input without
     * the delimiter adds nothing. The return is acc+multiplier whatever the split produced.
     */
    public static int splitInto(String input, String delimiter, ArrayList list, int acc, int multiplier) {
        String[] parts = input.split(delimiter);
        if (parts.length > 1) list.add(parts[1]);
        return acc + multiplier;
    }

    /**
     * Logs t under the fixed tag "Ads" with tag as the message, then returns a new RemoteException
     * without throwing it, leaving the throw to the caller.
     */
    public static RemoteException logAsRemoteException(String tag, Throwable t) {
        Log.e("Ads", tag, t);
        return new RemoteException();
    }

    public static View inflateView(ViewGroup container, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(container.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /**
     * Recycles source after reading it, so the caller must not use the Parcel once this returns.
     */
    public static IObjectWrapper readBinder(Parcel source) {
        IObjectWrapper binder = IObjectWrapper.Stub.asInterface(source.readStrongBinder());
        source.recycle();
        return binder;
    }

    public static String buildString(int initialCapacity, String a, int b) {
        return new StringBuilder(initialCapacity).append(a).append(b).toString();
    }

    public static String buildStringFull(int initialCapacity, String tag, int status, String reason, int severity) {
        return new StringBuilder(initialCapacity).append(tag).append(status).append(reason).append(severity).toString();
    }

    public static String appendExceptionLabel(RecyclerView rv, StringBuilder sb) {
        sb.append(rv.exceptionLabel());
        return sb.toString();
    }

}
