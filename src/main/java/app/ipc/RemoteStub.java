/*
 * Server side of a Binder interface. The constructor registers the stub under its descriptor, and
 * onTransact checks the interface token on user calls before handing them to onRequest, which
 * subclasses override; the default handles nothing and returns false.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
	public RemoteStub(String descriptor) {
		attachInterface(this, descriptor);
	}

	public final IBinder asBinder() {
		return this;
	}

	public boolean onRequest(int code, Parcel data, Parcel reply) {
		return false;
	}

	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// codes above the user range are system transactions handled by Binder
		if (code > IBinder.LAST_CALL_TRANSACTION) {
			// A system code that Binder doesn't handle still falls through to onRequest, without a
			// token check.
			if (super.onTransact(code, data, reply, flags)) return true;
		}
		else {
			data.enforceInterface(getInterfaceDescriptor());
		}
		return onRequest(code, data, reply);
	}
}
