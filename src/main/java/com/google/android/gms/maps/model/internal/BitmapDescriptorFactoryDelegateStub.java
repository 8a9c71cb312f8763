package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.aidl.BaseStub;

public abstract class BitmapDescriptorFactoryDelegateStub extends BaseStub
    implements IBitmapDescriptorFactoryDelegate
{
  /**
   * Null binder gives null; an IBitmapDescriptorFactoryDelegate in this process is returned directly,
   * otherwise BitmapDescriptorFactoryDelegateProxy wraps the binder.
   */
  public static IBitmapDescriptorFactoryDelegate asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    if ((iInterface instanceof IBitmapDescriptorFactoryDelegate))
      return (IBitmapDescriptorFactoryDelegate)iInterface;
    return new BitmapDescriptorFactoryDelegateProxy(binder);
  }
}
