package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.KB;

public abstract interface a_2 extends IInterface {
	public abstract int Oa() throws RemoteException;

	public abstract boolean a(a_2 otherPL)
			throws RemoteException;

	public static abstract class a_3 extends KB implements a_2 {
		/**
		 * Null binder gives null; an object already in this process is returned as is, otherwise
		 * the binder is wrapped in h.
		 */
		public static a_2 a(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iInterface = binder
					.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
			if (iInterface instanceof a_2)
				return (a_2) iInterface;
			return new h(binder);
		}
	}
}
