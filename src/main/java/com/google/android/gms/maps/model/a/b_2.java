package com.google.android.gms.maps.model.a;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import app.remote.binder.objects.wrapper.ObjectWrapper;

/**
 * d_2 implements both methods by calling through the binder it was built with.
 */
public abstract interface b_2 extends IInterface {
	public abstract ObjectWrapper o(int resourceId)
			throws RemoteException;

	public abstract ObjectWrapper a(Bitmap bitmap)
			throws RemoteException;
}
