package app.analytics

import analytics.model.AnalyticsData
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

/**
 * The session flush (SessionAnalyticsWorker's flusher; DispatchLambda kind 1 names it
 * SendSessionAnalytics): [track] gives the preprocessed data of an event, and the dispatcher sends
 * the session snapshot with it to every tracker, unless the user opted out.
 */
class OptOutSnapshotFlow(
    val optOutFlowUseCase: AnalyticsOptOutState,
    private val preProcessDataAnalytics: PreProcessDataAnalytics,
    val repositories: List<AnalyticsTracker>,
) {
    fun track(data: AnalyticsData): Flow<AnalyticsData> = preProcessDataAnalytics(data)
}
