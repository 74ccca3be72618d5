/*
 * Binder interface identified by one descriptor string. Stub pairs itself with that descriptor,
 * and asInterface returns null for a null binder, the local object when the binder yields an
 * IObjectWrapper for that descriptor, and otherwise a new ObjectWrapperProxy over the binder.
 */
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.aik;

public interface IObjectWrapper extends IInterface {

    public static class Stub extends aik implements IObjectWrapper {

        public Stub() {
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IObjectWrapper)) ? new ObjectWrapperProxy(iBinder) : (IObjectWrapper) queryLocalInterface;
        }
    }
}
