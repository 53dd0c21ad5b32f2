/*
 * Releases one user of the review service connection and unbinds it only when no users remain,
 * holding the client's lock throughout.
 */
package play.inappreview;

public final class UnbindRunnable extends TaskRunnable {
  public final InAppReviewClient service;

  public UnbindRunnable(InAppReviewClient service) {
    this.service = service;
  }

  @Override public final void doWork() {
    synchronized (this.service.lock) {
      // The check short-circuits. A count already at or below zero unbinds without decrementing.
      // Otherwise the count is decremented, so a count of 2 drops to 1 and the connection stays
      // open, while 1 drops to 0 and triggers the unbind.
      if (this.service.connectionCount.get() <= 0 || this.service.connectionCount.decrementAndGet() <= 0) {
        InAppReviewClient service = this.service;
        if (service.service != null) {
          service.logger.log("Unbind from service.");
          this.service.context.unbindService(this.service.serviceConnection);
          InAppReviewClient client = this.service;
          client.bound = false;
          client.service = null;
          client.serviceConnection = null;
        }
        // The state is reset whenever the count hits zero, even if no service was bound.
        this.service.resetState();
        return;
      }
      this.service.logger.log("Leaving the connection open for other ongoing calls.");
    }
  }
}
