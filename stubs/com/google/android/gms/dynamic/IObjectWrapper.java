// Stand-in for Google Play services' IObjectWrapper and its Stub.
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    abstract class Stub extends Binder implements IObjectWrapper {

        private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IObjectWrapper) {
                return (IObjectWrapper) local;
            }
            return () -> binder;
        }
    }
}
