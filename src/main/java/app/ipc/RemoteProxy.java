/*
 * Client side of a Binder interface. newRequestParcel starts a request with the interface token,
 * the caller writes arguments into it, and transact sends it under a code and returns the reply
 * after rethrowing any exception the remote side wrote.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
	public final String descriptor;
	public final IBinder remote;

	public RemoteProxy(IBinder r, String str) {
		this.remote = r;
		this.descriptor = str;
	}

	public final IBinder asBinder() {
		return this.remote;
	}

	/**
	 * The data parcel is recycled on every path; the returned reply is the caller's to recycle,
	 * and on a RuntimeException the reply is recycled before rethrowing.
	 */
	public final Parcel transact(Parcel data, int code) throws RemoteException {
		Parcel d = Parcel.obtain();
		try {
			this.remote.transact(code, data, d, 0);
			d.readException();
		} catch (RuntimeException e) {
			d.recycle();
			throw e;
		} finally {
			data.recycle();
		}
		return d;
	}

	public final Parcel newRequestParcel() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(this.descriptor);
		return data;
	}
}
