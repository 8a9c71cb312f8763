package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.aidl.BaseStub;

public abstract class MarkerDelegateStub extends BaseStub
    implements IMarkerDelegate
{
  /**
   * Null binder gives null; an IMarkerDelegate in this process is returned directly, otherwise
   * MarkerDelegateProxy wraps the binder.
   */
  public static IMarkerDelegate asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
    if ((iInterface instanceof IMarkerDelegate))
      return (IMarkerDelegate)iInterface;
    return new MarkerDelegateProxy(binder);
  }
}
