/*
 * Runs on disconnect to detach the client's death recipient from the service binder and mark the
 * client as unbound.
 */
package play.inappreview;

public final class UnlinkDeathRunnable extends TaskRunnable {

  public final ServiceConnectionListener connection;

  public UnlinkDeathRunnable(ServiceConnectionListener connection) {
    this.connection = connection;
  }

  @Override public final void doWork() {
    ServiceConnectionListener listener = this.connection;
    InAppReviewClient deathRecipient = listener.service;
    deathRecipient.logger.log("unlinkToDeath");
    // If client.service is already null, this line throws NullPointerException. TaskRunnable
    // catches it, and because this runnable has no callback, the error is dropped.
    deathRecipient.service.asBinder().unlinkToDeath(deathRecipient.deathRecipient, 0);
    InAppReviewClient service = listener.service;
    service.service = null;
    service.bound = false;
  }
}
