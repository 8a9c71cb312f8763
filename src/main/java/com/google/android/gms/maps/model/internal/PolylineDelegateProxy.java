/*
 * Client side of IPolylineDelegate across a binder, built by IPolylineDelegate.Stub.asInterface
 * when the binder is not local. Both calls send the interface token under a fixed code, 16 for the
 * hash and 15 for equality. Each reads a single value back before recycling the reply.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.aidl.BaseProxy;
import com.google.android.aidl.Codecs;

public final class PolylineDelegateProxy extends BaseProxy
    implements IPolylineDelegate
{
  PolylineDelegateProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
  }

  @Override
  public final int hashCodeRemote()
    throws RemoteException
  {
    Parcel reply = transactAndReadException(16, obtainAndWriteInterfaceToken());
    int i = reply.readInt();
    reply.recycle();
    return i;
  }

  @Override
  public final boolean equalsRemote(IPolylineDelegate other)
    throws RemoteException
  {
    Parcel data = obtainAndWriteInterfaceToken();
    Codecs.writeStrongBinder(data, other);
    Parcel reply = transactAndReadException(15, data);
    boolean result = Codecs.createBoolean(reply);
    reply.recycle();
    return result;
  }
}
