package app.analytics

import analytics.model.AnalyticsData
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import app.io.IO
import app.model.ContentEntry
import app.model.ReleaseState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.first

/**
 * The end of a release's playback (the player's analytics helper, when the release is replaced or its
 * media completes): the preprocessed data goes to every tracker with the release, its state and the
 * watched time, as a completion when playback ended and as an exit otherwise, unless the user opted out.
 * Built by KodeinBindingsLambda 4 with the pre-processor first.
 */
class AnalyticsFlowCombiner(
    private val preProcessDataAnalytics: PreProcessDataAnalytics,
    private val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    private val analyticsRepositories: List<AnalyticsTracker>,
) : (AnalyticsData, ContentEntry, ReleaseState?, Boolean, Long) -> IO<Unit> {
    override fun invoke(data: AnalyticsData, release: ContentEntry, state: ReleaseState?, wasEnded: Boolean, time: Long): IO<Unit> = {
        preProcessDataAnalytics(data).flatMapLatest { processedData ->
            analyticsRepositories.sendIo(analyticsOptOutFlowUseCase) {
                // The trackers take a known state only: a release whose state never loaded sends nothing.
                if (state != null) {
                    if (wasEnded) sendPurchaseCompleted(processedData, release, state, time)
                    else sendPurchaseStarted(processedData, release, state, time)
                }
            }
        }.first()
    }
}
