/*
 * Client-side binder proxy that marshals a review request into a Parcel and sends it to the remote
 * service as a one-way call.
 */
package play.inappreview;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import review.ReviewCallback;

public final class ReviewServiceProxy implements ReviewService, IInterface {
  public final IBinder remote;

  public ReviewServiceProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override public final IBinder asBinder() {
    return this.remote;
  }

  @Override public final void requestReview(String callerPackageName, Bundle callerSignInfo, ReviewCallback callback) throws RemoteException {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    parcel.writeString(callerPackageName);
    int flags = ReviewServiceDefaults.FLAGS;
    // The value 1 marks the following Bundle as present, as parcelable arguments conventionally
    // are. callerSignInfo must not be null, because writeToParcel is called on it directly.
    parcel.writeInt(1);
    callerSignInfo.writeToParcel(parcel, 0);
    parcel.writeStrongBinder(callback);
    try {
      // Transaction code 2 is sent with a null reply and flag 1, which is IBinder.FLAG_ONEWAY, so
      // the call returns without waiting. Results can come back only through the callback binder.
      this.remote.transact(2, parcel, null, 1);
    } finally {
      // Recycling in finally returns the parcel to the pool even when transact throws
      // RemoteException.
      parcel.recycle();
    }
  }
}
