/*
 * Records playback completion for analytics. It resolves the release state, then looks up an
 * optional AnalyticsFlowCombiner from the fragment's DI. Only when the combiner is bound does it
 * queue a MediaCompleteAction to run after the fragment loads.
 */
package player

import app.model.ContentEntry
import app.model.ReleaseState
import app.analytics.AnalyticsFlowCombiner
import di.saveClass
import org.kodein.di.direct
import org.kodein.di.instanceOrNull

suspend fun mediaCompletePlaybackAnalytics(asyncReleaseState: (suspend () -> ReleaseState?)?, analytics: PlayerFragmentPlaybackAnalyticsHelper, mediaInfo: ContentEntry,
                                           isCompleted: Boolean, timeMillis: Long
): Unit = with(analytics) {
    // A null provider leaves releaseState null instead of failing; otherwise the call suspends
    // until the provider returns.
    val releaseState =
        (asyncReleaseState?.let { function -> function() })
    val combiner = fragment.di.direct.instanceOrNull<AnalyticsFlowCombiner>()
    saveClass(AnalyticsFlowCombiner::class.java)
    if (combiner != null) {
        fragment.runAfterLoad(
            MediaCompleteAction(
                fragment,
                combiner,
                mediaInfo,
                releaseState,
                isCompleted,
                timeMillis
            )
        )
    }
}
