// Stand-in for Google Play services' IObjectWrapper (obfuscated d.c.b.b.e.a) and its Stub (a_2): M1 = asInterface.
package d.c.b.b.e;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface a extends IInterface {

    abstract class a_2 extends Binder implements a {

        private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static a M1(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a) {
                return (a) local;
            }
            return () -> binder;
        }
    }
}
