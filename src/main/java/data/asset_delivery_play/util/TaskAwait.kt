/*
 * Bridges a Play services Task into coroutines by suspending the caller until the task completes.
 */
package data.asset_delivery_play.util

import com.google.android.gms.tasks.Task
import app.flow3.LogCategory
import logging.logDebug
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import java.util.concurrent.CancellationException

/**
 * Resumes from the completion listener, returning the result on success and throwing otherwise.
 */
suspend fun <T> Task<T>.await(): T = suspendCoroutine { continuation ->
        addOnCompleteListener { task ->
            logDebug(LogCategory.ASSET_DELIVERY, "${Thread.currentThread()}:${Thread.currentThread().isInterrupted} kek, got the result maybye $task")
            if (task.isSuccessful) {
                continuation.resume(task.result)
            } else {
                // A task that ended without an exception, such as a cancelled one, surfaces to the
                // caller as a CancellationException.
                continuation.resumeWithException(task.exception ?: CancellationException("Task was cancelled"))
            }
        }
    }
