// Stand-in for androidx.fragment.app.Fragment: only named as a parameter type in GeneralUtils.
package androidx.fragment.app;

public class Fragment {
}
