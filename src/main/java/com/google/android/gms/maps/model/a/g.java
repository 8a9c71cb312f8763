package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.JB;
import com.google.android.gms.internal.LB;

public final class g extends JB implements e_2 {
	g(IBinder binder) {
		super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
	}

	@Override
	public final String getId() throws RemoteException
	{
		// Each getter reads one string from the reply and recycles the reply before returning it.
		Parcel reply = a(2, b());
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	@Override
	public final void Ua() throws RemoteException
	{
		// Any result of b is ignored here, so this call returns nothing.
		b(11, b());
	}

	@Override
	public final String getTitle() throws RemoteException
	{
		Parcel reply = a(6, b());
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	@Override
	public final String hc() throws RemoteException
	{
		Parcel reply = a(8, b());
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	@Override
	public final int Oa() throws RemoteException
	{
		Parcel reply = a(17, b());
		int i = reply.readInt();
		reply.recycle();
		return i;
	}

	@Override
	public final boolean a(e_2 other) throws RemoteException
	{
		// other is written into the request; the boolean answer is read before the reply is
		// recycled.
		Parcel data = b();
		LB.a(data, other);
		Parcel reply = a(16, data);
		boolean result = LB.a(reply);
		reply.recycle();
		return result;
	}
}
