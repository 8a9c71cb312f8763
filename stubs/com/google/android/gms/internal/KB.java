package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Play Services' binder stub base: a Binder that is its own interface.
 */
public abstract class KB extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
