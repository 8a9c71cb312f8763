package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * g implements this over a binder, so every call can fail with RemoteException.
 */
public abstract interface e_2 extends IInterface {
	public abstract int Oa() throws RemoteException;

	public abstract void Ua() throws RemoteException;

	public abstract boolean a(e_2 other)
			throws RemoteException;

	public abstract String getId() throws RemoteException;

	public abstract String getTitle() throws RemoteException;

	public abstract String hc() throws RemoteException;
}
