/*
 * Base runnable that calls doWork and routes any Exception it throws to an optional TaskSource, so
 * it never propagates out of run.
 */
package play.inappreview;

import tasks.TaskSource;

public abstract class TaskRunnable implements Runnable {
    public final TaskSource callback;

    public TaskRunnable(TaskSource callback) {
        this.callback = callback;
    }

    public TaskRunnable() {
        this.callback = null;
    }

    @Override public final void run() {
        try {
            this.doWork();
        } catch (Exception e) {
            // If the no-argument constructor was used, callback is null and the exception is
            // dropped silently. Errors are not caught here at all.
            if (this.callback != null) {
                this.callback.setException(e);
            }
        }
    }

    public abstract void doWork();
}
