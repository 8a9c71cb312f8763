package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.KB;

public abstract class c_2 extends KB
    implements b_2
{
  /**
   * Null binder gives null; a b_2 in this process is returned directly, otherwise d_2 wraps the
   * binder.
   */
  public static b_2 a(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    if ((iInterface instanceof b_2))
      return (b_2)iInterface;
    return new d_2(binder);
  }
}
