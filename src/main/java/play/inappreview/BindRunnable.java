/*
 * Adds a pending task to the review client, counts one more connection user and enqueues the
 * follow-up work, all under the client's lock. If doWork throws, the exception goes to the
 * TaskSource passed to the base class.
 */
package play.inappreview;

import tasks.TaskSource;

import review.Callback;

public final class BindRunnable extends TaskRunnable {

  public final InAppReviewClient service;
  public final TaskSource task;
  public final TaskRunnable callback2;

  public BindRunnable(InAppReviewClient service, TaskSource callback, TaskSource task, Callback callback2) {
    super(callback);
    this.task = task;
    this.callback2 = callback2;
    this.service = service;
  }

  @Override public final void doWork() {
    synchronized (this.service.lock) {
      InAppReviewClient client = this.service;
      TaskSource source = this.task;
      client.pendingTasks.add(source);
      // Once the task completes, the listener removes the source from pendingTasks, so that set
      // holds only unfinished tasks.
      source.task.addCompleteListener(new RemoveTaskListener(client, source));
      // getAndIncrement returns the previous count, so a value above zero means another call
      // already holds the connection. The count rises in every case, and UnbindRunnable later
      // lowers it.
      if (this.service.connectionCount.getAndIncrement() > 0) {
        this.service.logger.log("Already connected to the service.");
      }
      InAppReviewClient.enqueue(this.service, callback2);
    }
  }
}
