/*
 * Keeps a network-gated analytics flush scheduled through WorkManager while a calling coroutine
 * stays active. launch enqueues a one-time FlushAnalyticsWorker request, suspends until its
 * coroutine is cancelled, then enqueues one more request on the way out. The static enqueueWork
 * builds each request from the starter's context.
 */
package eu.calmenix.mediabox.analytics.mediabox.worker

import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Constraints.ContentUriTrigger
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class FlushWorkerLaunchCoroutine(
    private val scheduler: FlushAnalyticsWorker.AnalyticsStarter,
) {
    suspend fun launch() {
        try {
            enqueueWork(scheduler)
            // Suspends until the caller's scope is cancelled, so the finally block below runs only
            // once that happens.
            awaitCancellation()
        } finally {
            // Enqueue once more when the coroutine ends, without being cancelled itself
            withContext(NonCancellable + Dispatchers.Main) {
                enqueueWork(scheduler)
            }
        }
    }

    companion object {
        /**
         * Enqueues a one-time [FlushAnalyticsWorker] run that needs a network connection.
         */
        @JvmStatic
        fun enqueueWork(scheduler: FlushAnalyticsWorker.AnalyticsStarter): Operation {
            val context = scheduler.context
            val builder =
                OneTimeWorkRequest.Builder(FlushAnalyticsWorker::class.java)

            // Retries wait in linear steps of one day, so each later attempt backs off by a larger
            // multiple of a day.
            builder.setBackoffCriteria(
                BackoffPolicy.LINEAR, 1L, TimeUnit.DAYS
            )

            val readyContentUris = mutableSetOf<ContentUriTrigger>()
            // These are content URI triggers for the constraints. The set is copied from
            // readyContentUris only on API 24 and above and is empty otherwise.
            val contentTriggerUpdateDelayMillis =
                if (Build.VERSION.SDK_INT >= 24) {
                    readyContentUris.toSet()
                } else {
                    emptySet()
                }
            // Only a connected network is required. The false flags add no device-state
            // conditions, and -1 leaves both trigger delays unset.
            builder.setConstraints(
                Constraints(
                    NetworkType.CONNECTED,
                    false,
                    false,
                    false,
                    false,
                    -1L,
                    -1L,
                    contentTriggerUpdateDelayMillis,
                )
            )
            val workRequest = builder.build()

            return WorkManager.getInstance(context).enqueue(workRequest)
        }

    }
}
