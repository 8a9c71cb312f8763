package com.google.android.gms.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * MarkerDelegateProxy implements this over a binder, so every call can fail with
 * RemoteException.
 */
public abstract interface IMarkerDelegate extends IInterface {
	public abstract int hashCodeRemote() throws RemoteException;

	public abstract void showInfoWindow() throws RemoteException;

	public abstract boolean equalsRemote(IMarkerDelegate other)
			throws RemoteException;

	public abstract String getId() throws RemoteException;

	public abstract String getTitle() throws RemoteException;

	public abstract String getSnippet() throws RemoteException;
}
