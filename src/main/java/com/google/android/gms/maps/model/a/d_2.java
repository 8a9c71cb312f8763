package com.google.android.gms.maps.model.a;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.remote.binder.objects.wrapper.ObjectWrapper;

import com.google.android.gms.internal.JB;
import com.google.android.gms.internal.LB;

public final class d_2 extends JB
    implements b_2
{
  /**
   * The descriptor must equal the one c_2 queries, so both sides name the same interface.
   */
  d_2(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
  }

  @Override
  public final ObjectWrapper o(int resourceId)
    throws RemoteException
  {
    Parcel data = b();
    data.writeInt(resourceId);
    Parcel reply = a(1, data);
    // The wrapper is read before the reply is recycled; a recycled Parcel must not be read again.
    ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return wrapper;
  }

  @Override
  public final ObjectWrapper a(Bitmap bitmap)
    throws RemoteException
  {
    Parcel data = b();
    LB.a(data, bitmap);
    Parcel reply = a(6, data);
    // Same rule as above: read the reply binder first, then recycle.
    ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return wrapper;
  }
}
