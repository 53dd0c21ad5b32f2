/*
 * Sends an analytics event for a button. The data goes through preProcessDataAnalytics, and each
 * processed value is mapped with mapFlow by a TrackerLambda built from kind 1, this flow and the
 * button.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.mapFlow
import app.domain.AnalyticsOptOutState
import app.model.ButtonNavigation
import domain.repository.AnalyticsTracker
import domain.repository.StoreFlows
import domain.usecase.TrackerLambda
import kotlinx.coroutines.flow.Flow

class ButtonClickAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val assetsRepository: StoreFlows,
    val analyticsRepositories: List<AnalyticsTracker>,
) : (AnalyticsData, ButtonNavigation) -> Flow<Unit> {
    /**
     * The button is captured for this call only, so one instance can serve any number of buttons.
     */
    override operator fun invoke(data: AnalyticsData, button: ButtonNavigation) =
        preProcessDataAnalytics(data).mapFlow(TrackerLambda(1, this, button))
}
