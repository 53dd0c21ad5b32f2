package play.inappreview;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import review.ReviewCallback;

/**
 * Interface of the {@code IInAppReviewService} described in the in-app review protocol.
 */
public interface ReviewService extends IInterface {
  /**
   * The proxy sends this one-way; results come back only through callback.
   */
  void requestReview(String packageName, Bundle extras, ReviewCallback callback) throws RemoteException;
}
