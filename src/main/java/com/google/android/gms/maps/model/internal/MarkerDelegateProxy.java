/*
 * Client side of IMarkerDelegate across a binder. Each method sends a parcel under a fixed
 * transaction code; the parcel holds only the interface token, or the token and the other marker's
 * binder for equalsRemote. The method then reads one value from the reply and recycles the reply
 * before returning. The codes are not consecutive and must match the ones the remote side handles,
 * and a remote failure comes back as RemoteException.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.aidl.BaseProxy;
import com.google.android.aidl.Codecs;

public final class MarkerDelegateProxy extends BaseProxy implements IMarkerDelegate {
	MarkerDelegateProxy(IBinder binder) {
		super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
	}

	@Override
	public final String getId() throws RemoteException
	{
		Parcel reply = transactAndReadException(2, obtainAndWriteInterfaceToken());
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	@Override
	public final void showInfoWindow() throws RemoteException
	{
		// No reply is kept, so this call returns nothing.
		transactAndReadExceptionReturnVoid(11, obtainAndWriteInterfaceToken());
	}

	@Override
	public final String getTitle() throws RemoteException
	{
		Parcel reply = transactAndReadException(6, obtainAndWriteInterfaceToken());
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	@Override
	public final String getSnippet() throws RemoteException
	{
		Parcel reply = transactAndReadException(8, obtainAndWriteInterfaceToken());
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	@Override
	public final int hashCodeRemote() throws RemoteException
	{
		Parcel reply = transactAndReadException(17, obtainAndWriteInterfaceToken());
		int i = reply.readInt();
		reply.recycle();
		return i;
	}

	@Override
	public final boolean equalsRemote(IMarkerDelegate other) throws RemoteException
	{
		Parcel data = obtainAndWriteInterfaceToken();
		// The other marker travels as its binder, so equality is decided on the remote side rather
		// than by comparing local proxy objects.
		Codecs.writeStrongBinder(data, other);
		Parcel reply = transactAndReadException(16, data);
		boolean result = Codecs.createBoolean(reply);
		reply.recycle();
		return result;
	}
}
