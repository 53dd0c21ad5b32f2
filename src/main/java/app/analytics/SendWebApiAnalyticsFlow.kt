/*
 * Builds the flow for sending a web API analytics request: the data is preprocessed first. Each
 * preprocessed value is then passed through flatMapLatest to MultiLambda with selector 0, along
 * with this flow and the request.
 */
package app.analytics

import app.content2.flatMapLatest
import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker
import app.domain.AnalyticsOptOutState
import kotlinx.coroutines.flow.Flow

class SendWebApiAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : Function2<AnalyticsData, SendWebApiAnalyticsRequest, Any?> {
    /**
     * The MultiLambda result is cast unchecked to Flow<Unit>; any other type fails only when
     * flatMapLatest uses it.
     */
    override fun invoke(data: AnalyticsData, request: SendWebApiAnalyticsRequest): Any? = preProcessDataAnalytics(data).flatMapLatest {
        // The dispatcher kind builds the send (sendToRepositories' flow) for the preprocessed data.
        @Suppress("UNCHECKED_CAST")
        (MultiLambda(0, this@SendWebApiAnalyticsFlow, request)(it) as Flow<Unit>)
    }
}
