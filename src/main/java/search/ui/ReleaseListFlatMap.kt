/*
 * For each list of local playlists, it emits every search suggestion list that the owner builds
 * from its query state and that list.
 */
package search.ui

import app.keyword.SearchResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ReleaseListFlatMap(private val owner: SearchViewModelImpl) :
    suspend (FlowCollector<List<SearchResult>>, List<Any?>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<List<SearchResult>>,
        value: List<Any?>,
    ) {
        // The list is passed on unchanged, and the call suspends until the suggestion flow
        // completes.
        collector.emitAll(
            owner.searchSuggestionFlow(
                queryStateFlow = owner.queryState,
                localPlaylists = value
            )
        )
    }
}
