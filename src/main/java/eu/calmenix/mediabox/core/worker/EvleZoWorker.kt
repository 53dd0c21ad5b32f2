/*
 * Runs a daily background job that pulls the first value from the AssetPackLoader's sharedFlow and
 * reports success only when that value is non-null. The worker gets the loader from a child Kodein
 * container built on the application's container, so the application context must implement
 * DIAware. Scheduler.schedule registers the job with WorkManager once, under a unique name, and it
 * runs only on an unmetered network while charging.
 */
package eu.calmenix.mediabox.core.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.startup.MainApplication
import domain.usecase.AssetPackLoader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.firstOrNull
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

class EvleZoWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // The cast fails with ClassCastException if the application context does not implement
        // DIAware.
        val di = DI {
            extend((applicationContext as DIAware).di)
        }.direct
        val evleZoLoader = di.instance<AssetPackLoader>()
        // This suspends until the flow emits or completes. A null first value, or completion with
        // no emission, both lead to failure.
        val data = evleZoLoader.sharedFlow.firstOrNull()
        return if (data != null) Result.success() else Result.failure()
    }

    object Scheduler {
        fun schedule(context: MainApplication): Operation {
            val request = PeriodicWorkRequestBuilder<EvleZoWorker>(1L, TimeUnit.DAYS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.UNMETERED)
                        .setRequiresCharging(true)
                        .build()
                )
                .build()
            // With KEEP, if work named "asset_delivery" is already enqueued, it stays and this
            // request is dropped, so calling this at every app start does not reset the daily
            // period.
            return WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("asset_delivery", ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }

}
