package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Stand-in for Google Play services' local binder base (a Stub's superclass).
public class aik extends Binder implements IInterface {
    public IBinder asBinder() {
        return this;
    }
}
