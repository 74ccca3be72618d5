/*
 * Wraps a binder under the IObjectWrapper descriptor; its package-private constructor leaves
 * creation to code in this package, such as asInterface.
 */
package com.google.android.gms.dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.aij;

public final class ObjectWrapperProxy extends aij implements IObjectWrapper {
    ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
