/*
 * Turns each upstream value, a list of string lists, into a list of search-term results, one per
 * inner list, so every upstream value yields exactly one downstream list.
 */
package app.search.suggest

import app.keyword.SearchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow of collections of [SearchResult] representing the recent search queries.
 */
class RecentQueriesFlow(
    private val upstream: Flow<Any?>,
) : Flow<List<SearchResult>> {

    override suspend fun collect(collector: FlowCollector<List<SearchResult>>) {
        upstream.collect(RecentQueriesCollector(collector))
    }

    private class RecentQueriesCollector(
        private val downstream: FlowCollector<List<SearchResult>>,
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // Only the outer List type is checked by the cast; a value that is not a list throws.
            downstream.emit((value as List<List<String>>).map {
                SearchResult(it, SearchResult.Type.SEARCH_TERM)
            })
        }
    }
}
