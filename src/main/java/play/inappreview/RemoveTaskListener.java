/*
 * Drops a task's source from the client's pending set when the task completes, whatever its
 * outcome.
 */
package play.inappreview;

import com.google.android.gms.tasks.Task;

import tasks.OnCompleteListener;
import tasks.TaskSource;

public final class RemoveTaskListener implements OnCompleteListener {
  public final InAppReviewClient service;
  public final TaskSource task;

  public RemoveTaskListener(InAppReviewClient service, TaskSource task) {
    this.service = service;
    this.task = task;
  }

  @Override public final void onComplete(Task task) {
    InAppReviewClient client = this.service;
    TaskSource source = this.task;
    // This is the same lock BindRunnable holds while adding, so the add and remove steps never
    // interleave on the set.
    synchronized (client.lock) {
      client.pendingTasks.remove(source);
    }
  }
}
