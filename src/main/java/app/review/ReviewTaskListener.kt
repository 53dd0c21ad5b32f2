/*
 * Adapts Play services Task completion to coroutines: await registers a listener that resumes the
 * suspended caller once the task finishes.
 */
package app.review

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

internal class ReviewTaskListener<TResult>(
    private val continuation: Continuation<TResult>
) : OnCompleteListener<TResult> {

    override fun onComplete(task: Task<TResult>) =
        when {
            // A failed task resumes with its exception; when there is none, as for a cancelled
            // task, a CancellationException is used so the caller still resumes instead of
            // hanging.
            task.isSuccessful -> Result.success(task.result)
            else -> Result.failure(task.exception ?: CancellationException("Task was cancelled"))
        }.let(continuation::resumeWith)
}

/** Suspends until the task completes, resuming with its result or its exception. */
internal suspend inline fun <TResult> Task<TResult>.await(): TResult =
    suspendCoroutine { continuation -> addOnCompleteListener(ReviewTaskListener(continuation)) }
