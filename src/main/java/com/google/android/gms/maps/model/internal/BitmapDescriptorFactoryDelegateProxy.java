/*
 * Client side of IBitmapDescriptorFactoryDelegate across a binder, built by
 * BitmapDescriptorFactoryDelegateStub.asInterface when the binder is not local. Each method starts
 * a parcel with the interface token, writes its one argument, transacts under its own code (1 or
 * 6), and wraps the strong binder from the reply as an IObjectWrapper.
 */
package com.google.android.gms.maps.model.internal;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.aidl.BaseProxy;
import com.google.android.aidl.Codecs;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class BitmapDescriptorFactoryDelegateProxy extends BaseProxy
    implements IBitmapDescriptorFactoryDelegate
{
  /**
   * The descriptor must equal the one BitmapDescriptorFactoryDelegateStub queries, so both sides name the same interface.
   */
  BitmapDescriptorFactoryDelegateProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
  }

  @Override
  public final IObjectWrapper fromResource(int resourceId)
    throws RemoteException
  {
    Parcel data = obtainAndWriteInterfaceToken();
    data.writeInt(resourceId);
    Parcel reply = transactAndReadException(1, data);
    IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    // The reply is recycled only after its binder has been read out, since recycling gives up the
    // parcel's data.
    reply.recycle();
    return wrapper;
  }

  @Override
  public final IObjectWrapper fromBitmap(Bitmap bitmap)
    throws RemoteException
  {
    Parcel data = obtainAndWriteInterfaceToken();
    Codecs.writeParcelable(data, bitmap);
    Parcel reply = transactAndReadException(6, data);
    IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return wrapper;
  }
}
