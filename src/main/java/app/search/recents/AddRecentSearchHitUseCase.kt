package app.search.recents

import app.cache.query.SearchSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Use case for adding a recent search hit.
 * Puts the hit in front of the recents of [recentSearchHitFlowUseCase] and stores them in [searchRecentHitRepository].
 */
class AddRecentSearchHitUseCase internal constructor(
    private val searchRecentHitRepository: SearchSource,
    private val recentSearchHitFlowUseCase: RecentSearchHitsProvider,
) : (String, String?) -> Flow<*> {

    /**
     * Last query passed to [invoke].
     */
    @Volatile
    var lastQuery: String? = null

    /**
     * Invoke the use case.
     *
     * @param id search hit to add
     * @param query search query that led to the hit
     */
    override operator fun invoke(id: String, query: String?): Flow<*> =
        recentSearchHitFlowUseCase().flatMapLatest { recents ->
            lastQuery = query
            // The new hit first, followed by the older hits without it
            val recentSearch = sequence {
                yield(id)
                // Drops any earlier copy of the id so it appears once. For example, recents [b, a,
                // c] plus a gives [a, b, c].
                yieldAll(recents.asSequence().filter { it != id })
            }
            // Runs again for every recents emission, each time rebuilding the list from the latest
            // one.
            searchRecentHitRepository.addQueryGroup(recentSearch.toList()).asFlow()
        }
}
