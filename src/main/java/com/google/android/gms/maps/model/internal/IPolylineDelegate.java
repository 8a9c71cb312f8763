package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.aidl.BaseStub;

public abstract interface IPolylineDelegate extends IInterface {
	public abstract int hashCodeRemote() throws RemoteException;

	public abstract boolean equalsRemote(IPolylineDelegate otherPL)
			throws RemoteException;

	public static abstract class Stub extends BaseStub implements IPolylineDelegate {
		/**
		 * Null binder gives null; an object already in this process is returned as is, otherwise
		 * the binder is wrapped in PolylineDelegateProxy.
		 */
		public static IPolylineDelegate asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iInterface = binder
					.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
			if (iInterface instanceof IPolylineDelegate)
				return (IPolylineDelegate) iInterface;
			return new PolylineDelegateProxy(binder);
		}
	}
}
