/*
 * Records one usage session for each launched job. The job notes its start time and starts a child
 * coroutine for the first-launch check. It then suspends until its scope is cancelled, and
 * afterwards writes the start time and duration to the usage content provider. The child coroutine
 * only continues when the repository's first emitted list is empty, and it invokes the tombstone
 * analytics flow only when addIfMissing returns true.
 */
package app.usage.watchdog

import analytics.model.AnalyticsData
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import app.analytics.TombstoneAnalyticsFlow
import callback2.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.usage.repository.AppUsageRepository
import app.usage.repository.FirstLaunchRepository
import wellbeing.usage.AppUsageAuthority

class AppUsageWatchdog(
    private val context: Context,
    private val firstLaunchRepository: FirstLaunchRepository,
    private val appUsageRepository: AppUsageRepository,
    private val appUsageAuthorityProvider: AppUsageAuthority,
    private val tombstoneFlow: TombstoneAnalyticsFlow?,
) : Converter {

    override fun convert(scope: CoroutineScope): Job = scope.launch {
        // The start time is captured before anything else runs, so the duration covers the whole
        // life of the job.
        val startTimeMs = System.currentTimeMillis()
        launch {
            // first() reads only the current snapshot of the repository, so this check runs once
            // and does not keep collecting.
            if (appUsageRepository.getAllFlow().first().isNotEmpty())
                return@launch

            if (firstLaunchRepository.addIfMissing()) {
                val analyticsData = AnalyticsData()
                // With a null tombstoneFlow, the safe calls skip the whole chain. Otherwise only
                // the first emission of the returned flow is awaited.
                tombstoneFlow?.invoke(analyticsData)?.invoke()?.first()
            }
        }

        // Waits until the scope is cancelled, then stores the start time and duration of this session
        try {
            awaitCancellation()
        } finally {
            // The finally block runs in an already-cancelled coroutine, so NonCancellable lets the
            // withContext switch and the insert go ahead instead of throwing
            // CancellationException.
            withContext(NonCancellable + Dispatchers.Main) {
                val uri = Uri.parse("content://${appUsageAuthorityProvider.authority}/all")
                val endTimeMs = System.currentTimeMillis()
                val values = ContentValues()
                values.put("startTimeUtc", startTimeMs)
                // For example, a start of 1000 and an end of 4500 store a duration of 3500 ms.
                values.put("duration", endTimeMs - startTimeMs)
                try {
                    context.contentResolver.insert(uri, values)
                } catch (e: Exception) {
                    // Insert failures are only logged, so a failing provider never rethrows out of
                    // the cancelled job.
                    timber.log.Timber.e(e)
                }
            }
        }
    }
}
