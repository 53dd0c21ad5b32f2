/*
 * Runs the splash startup sequence and publishes its state to the view model's loadResult. run
 * first executes a preliminary action as an effect; a Left ends the job with a Failure, otherwise
 * it samples two clocks and collects the startup flow. The nested collector maps each startup
 * Result to a Result<Unit>, turning an Offline status into a Failure when the setting flag's first
 * value is true. Once a finished result arrives and optionalFlow is set, it sends timing analytics
 * on the IO dispatcher.
 */
package splash

import analytics.model.AnalyticsData
import android.os.SystemClock
import app.content2.ScopedLauncher
import app.io.asEffect
import app.model.Result
import app.model.isFinished
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import startup.StartUp

class StartUpJobCoroutine(
    private val viewModel: SplashViewModelImpl,
    private val startUpAction: suspend () -> Any?
) {
    suspend fun run() {
        // Loading is published before the preliminary action runs, so observers leave any earlier
        // state at once.
        viewModel.loadResult.value = Result.Loading<Unit>()
        val effect = asEffect(startUpAction)
        val outcome = effect.invoke()
        // A Left's value is used as the failure cause, and startup is never begun.
        if (outcome is arrow.core.Either.Left) {
            viewModel.loadResult.value = Result.Failure<Unit>(outcome.value as Throwable)
            return
        }

        // Both clocks are sampled just before startup begins, so the collector can report elapsed
        // time on each.
        val startTime = SystemClock.uptimeMillis()
        val clockStart = viewModel.loadingFlag.now()
        val flow = viewModel.startUpIo.startUp()
        flow.collect(StartUpResultCollector(viewModel, startTime, clockStart))
    }

    class StartUpResultCollector(
        private val viewModel: SplashViewModelImpl,
        private val startTime: Long,
        private val clockStart: Long
    ) : FlowCollector<Result<StartUp.Status>> {
        override suspend fun emit(value: Result<StartUp.Status>) {
            val next = when (value) {
                is Result.Failure -> Result.Failure(value.exception)
                is Result.Loading -> Result.Loading(value.progress)
                is Result.Success -> {
                    val state = value.data
                    // first() suspends until settingFlag emits, so the emission is held until that
                    // value is known.
                    val offlineFailure =
                        state is StartUp.Status.Offline && viewModel.settingFlag.first()
                    if (offlineFailure) {
                        Result.Failure(
                            StartUp.OfflineException(
                                state as? StartUp.Status.Offline
                                    ?: StartUp.Status.Offline("Offline mode unavailable!", null)
                            )
                        )
                    } else {
                        Result.Success(Unit)
                    }
                }
            }

            viewModel.loadResult.value = next
            // Without optionalFlow, no analytics are sent, but loadResult has already been updated
            // above.
            val optional = viewModel.optionalFlow ?: return
            // Analytics go out only for results that isFinished accepts.
            if (!next.isFinished()) return

            // For example, a start at 1000 ms and a finish at 1450 ms report 450.
            val endTime = SystemClock.uptimeMillis() - startTime
            val clockEnd = viewModel.loadingFlag.now() - clockStart
            val success = next is Result.Success
            val analytics = AnalyticsData(
                extra = mapOf("wz_extra.success" to success),
                keys = setOf(
                    AnalyticsData.Key.OFFLINE_MODE_ENABLED,
                    AnalyticsData.Key.CONTENT_PLAYLIST_DOWNLOADED_COUNT,
                    AnalyticsData.Key.NATIVE_ANALYTICS_PENDING_EVENTS_COUNT,
                    AnalyticsData.Key.SUBSCRIPTION_ID,
                    AnalyticsData.Key.SUBSCRIPTION_TYPE
                )
            )

            val sendEffect = optional(analytics, endTime, clockEnd)
            // The send runs in its own launch on IO, so emit returns without waiting for it.
            ScopedLauncher.launchProduction(
                { sendEffect.collect() },
                Dispatchers.IO
            )
        }
    }
}
