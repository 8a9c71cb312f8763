package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play Services' parcel helpers: a parcelable with a presence flag, an interface as a
 * binder, and a boolean read back.
 */
public final class LB {

    public static void a(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }

    public static void a(Parcel data, IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static boolean a(Parcel reply) {
        return reply.readInt() != 0;
    }
}
