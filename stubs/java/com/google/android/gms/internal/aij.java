package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;

// Stand-in for Google Play services' remote proxy base: keeps the remote binder and descriptor.
public class aij implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected aij(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public IBinder asBinder() {
        return remote;
    }
}
