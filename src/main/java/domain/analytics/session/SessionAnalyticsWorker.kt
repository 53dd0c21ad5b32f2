/*
 * Flushes session counters when a scope ends. convert launches a job that only waits for
 * cancellation. Its finally block then snapshots the byte count, resets it to zero and, when a
 * flusher is present, starts the tracking effect through GlobalScope rather than the scope being
 * cancelled.
 */
package domain.analytics.session

import analytics.model.AnalyticsData
import app.analytics.DispatchLambda
import app.analytics.OptOutSnapshotFlow
import app.content2.FlowUtils
import app.content2.launch
import app.io.asEffect
import callback2.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 后台工作者，在作用域被取消时刷新 [SessionAnalytics] 计数器。
 */
class SessionAnalyticsWorker(
   private val sessionAnalytics: SessionAnalytics,
   private val flusher: OptOutSnapshotFlow?,
) : Converter {

    override fun convert(scope: CoroutineScope): Job = scope.launch {
        try {
            // 挂起直到作用域被取消，然后在 finally 中刷新。
            awaitCancellation()
        } finally {
            // NonCancellable lets this suspending block run although the job is already cancelled;
            // without it, withContext would throw at once.
            withContext(NonCancellable + Dispatchers.Main) {
                val defaultAnalytics = AnalyticsData()

               // getAndSet reads and clears the count in one step, so bytes added during the flush
               // count toward the next snapshot.
               val snapshot = SessionAnalytics.Snapshot(
                    dataBytes = sessionAnalytics.bytesSent.getAndSet(0L),
                    mirrors = sessionAnalytics.mirrors,
                )

                Timber.tag("SessionAnalyticsWorker").d("Flushing $snapshot")

                flusher?.let {
                    FlowUtils.attach(it.track(defaultAnalytics), DispatchLambda(1, it, snapshot))
                        .asEffect()
                        .launch(GlobalScope)
                }
            }
        }
    }
}
