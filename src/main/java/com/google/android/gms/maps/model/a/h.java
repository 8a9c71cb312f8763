package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.JB;
import com.google.android.gms.internal.LB;

public final class h extends JB
    implements a_2
{
  h(IBinder binder)
  {
    super(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
  }

  @Override
  public final int Oa()
    throws RemoteException
  {
    // The int is read before the reply Parcel is recycled.
    Parcel reply = a(16, b());
    int i = reply.readInt();
    reply.recycle();
    return i;
  }

  @Override
  public final boolean a(a_2 other)
    throws RemoteException
  {
    // other is written into the request; the boolean result is read before the reply is recycled.
    Parcel data = b();
    LB.a(data, other);
    Parcel reply = a(15, data);
    boolean result = LB.a(reply);
    reply.recycle();
    return result;
  }
}
