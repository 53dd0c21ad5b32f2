package app.search.recents

import app.cache.query.SearchSource
import app.flow.LiveValue
import app.flow.orEmpty
import app.flow3.toSharedFlow
import kotlinx.coroutines.flow.map

/**
 * Flow use case that returns a list of the recent search hit.
 */
class RecentSearchHitsProvider internal constructor(
    searchRecentHitRepository: SearchSource
) : () -> LiveValue<List<String>> {

    /**
     * [LiveValue] of latest recent search hits, with blank hits filtered out.
     */
    private val recentSearchHits: LiveValue<List<String>> = searchRecentHitRepository.get()
        .orEmpty()
        .map { hits -> hits.filterNot { it.isBlank() } }
        .toSharedFlow(false)

    /**
     * Invoke the use case.
     * Returns the <code>[recentSearchHits]</code> as a [LiveValue].
     */
    override operator fun invoke() = recentSearchHits
}
