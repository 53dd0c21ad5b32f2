/*
 * Receives the bind and unbind callbacks for the review service and logs each one with its
 * component name. The actual state changes are handed to the client's handler instead of running
 * inside the callback itself.
 */
package play.inappreview;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionListener implements ServiceConnection {
  public final InAppReviewClient service;

  public ServiceConnectionListener(InAppReviewClient service) {
    this.service = service;
  }

  @Override public final void onServiceConnected(ComponentName name, IBinder service) {
    InAppReviewClient client = this.service;
    client.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", name);
    // The new binder travels inside the posted task, and nothing is stored on the client at this
    // point.
    client.getHandler().post(new ServiceConnectedTask(this, service));
  }

  @Override public final void onServiceDisconnected(ComponentName name) {
    InAppReviewClient client = this.service;
    client.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
    // The posted runnable unlinks the death recipient and clears the client's service reference
    // and its bound flag.
    client.getHandler().post(new UnlinkDeathRunnable(this));
  }
}
