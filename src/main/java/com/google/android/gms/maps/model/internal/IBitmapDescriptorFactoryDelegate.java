package com.google.android.gms.maps.model.internal;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * BitmapDescriptorFactoryDelegateProxy implements both methods by calling through the binder it was built with.
 */
public abstract interface IBitmapDescriptorFactoryDelegate extends IInterface {
	public abstract IObjectWrapper fromResource(int resourceId)
			throws RemoteException;

	public abstract IObjectWrapper fromBitmap(Bitmap bitmap)
			throws RemoteException;
}
