package app.analytics

import analytics.model.AnalyticsData
import app.content2.mapFlow
import app.domain.AnalyticsOptOutState
import app.model.ContentEntry
import domain.repository.AnalyticsTracker
import domain.usecase.TrackerLambda
import kotlinx.coroutines.flow.Flow

class ReleaseClickAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : (AnalyticsData, ContentEntry) -> Flow<Unit> {
    /**
     * The handler is applied to the preprocessed data. The release is captured for this call only.
     */
    override operator fun invoke(data: AnalyticsData, release: ContentEntry) =
        preProcessDataAnalytics(data).mapFlow(TrackerLambda(3, this, release))
}
