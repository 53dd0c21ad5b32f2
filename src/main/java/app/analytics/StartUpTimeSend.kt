package app.analytics

import analytics.model.AnalyticsData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import java.util.Optional

/**
 * The start-up time send that StartUpTimeAnalyticsFlow builds: each preprocessed data goes to the
 * trackers as a timing (StartUpTimeSendStep) with the stored start-up count and this process's
 * count, then both counts move on by one (StartUpTimeCounterStep); the sent data is emitted.
 */
class StartUpTimeSend(
    private val flow: StartUpTimeAnalyticsFlow,
    private val data: AnalyticsData,
    private val startTime: Long,
    private val endTime: Long,
) : Flow<Optional<AnalyticsData?>> {
    override suspend fun collect(collector: FlowCollector<Optional<AnalyticsData?>>) {
        flow.preProcessDataAnalytics(data).collect { processed ->
            val count = flow.counter.get()
            val stored = flow.settingsRepository.getStartupCounter().first()
            val step = StartUpTimeSendStep(processed, startTime, endTime, stored.toInt(), count)
            flow.analyticsRepositories.sendIo(flow.analyticsOptOutFlowUseCase, step::send).collect()
            StartUpTimeCounterStep(count, flow, stored)()
            @Suppress("UNCHECKED_CAST")
            collector.emit(Optional.of(processed) as Optional<AnalyticsData?>)
        }
    }
}
