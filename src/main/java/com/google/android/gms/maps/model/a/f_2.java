package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.KB;

public abstract class f_2 extends KB
    implements e_2
{
  /**
   * Null binder gives null; an e_2 in this process is returned directly, otherwise g wraps the
   * binder.
   */
  public static e_2 a(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
    if ((iInterface instanceof e_2))
      return (e_2)iInterface;
    return new g(binder);
  }
}
