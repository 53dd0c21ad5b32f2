package app.analytics

import analytics.model.AnalyticsData
import app.cache.SwitchFunction
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

/**
 * The analytics send that the parental settings' effect tap (app.settings2.TalmeNoEffectTap) runs
 * after its action: the data is preprocessed, then SwitchFunction kind 4 sends it to the trackers.
 */
class OptOutDataFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>
) : (AnalyticsData) -> Flow<Any?> {
    override fun invoke(data: AnalyticsData) =
        preProcessDataAnalytics(data).flatMapLatest {
            @Suppress("UNCHECKED_CAST")
            (SwitchFunction(this, 4)(it) as Flow<Unit>)
        }
}
