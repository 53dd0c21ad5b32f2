/*
 * Takes one snapshot of the release state list and stores under content the total number of
 * releases and the count for each tracked flag.
 */
package diagnostics

import app.model.ReleaseState
import domain.usecase.media.ReleaseStateListFlowUseCase
import kotlinx.collections.immutable.PersistentMap
import kotlinx.coroutines.flow.first
import resolver.api.TemplateResolver

class ContentDiagnosticsCollector(
    private val releaseStateListFlowUseCase: ReleaseStateListFlowUseCase,
) : TemplateResolver {
    override suspend fun resolve(json: PersistentMap<String, Any?>): PersistentMap<String, Any?> {
        // Only the current list is read, so later changes do not show up in this report.
        val releaseStateList = releaseStateListFlowUseCase.releaseStateListFlow.first()
        // Each count is computed separately, so one release can add to several counts. For
        // example, a release that is both downloaded and bookmarked adds 1 to cachedCount and 1 to
        // favoritedCount. An empty list gives zero for every count.
        val contentMetrics = mapOf(
            "totalCount" to releaseStateList.size,
            "accessibleCount" to releaseStateList.count(ReleaseState::isAccessible),
            "favoritedCount" to releaseStateList.count(ReleaseState::hasBookmark),
            "cachedCount" to releaseStateList.count(ReleaseState::isDownloaded),
            "watchedCount" to releaseStateList.count(ReleaseState::hasLastWatchedDate),
            "removedCount" to releaseStateList.count(ReleaseState::isRemoved),
        )
        return json.put("content", contentMetrics)
    }
}
