package app.search.suggest

import app.keyword.SearchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [playlistGroup] whenever the pattern received from upstream matches the normalized
 * title of [query], and null otherwise.
 */
class PlaylistGroupFlow(
    private val upstream: Flow<Any?>,
    private val query: IndexedGroup,
    private val playlistGroup: SearchResult,
) : Flow<SearchResult?> {

    override suspend fun collect(collector: FlowCollector<SearchResult?>) {
        upstream.collect(PlaylistGroupCollector(collector, query, playlistGroup))
    }

    private class PlaylistGroupCollector(
        private val downstream: FlowCollector<SearchResult?>,
        private val query: IndexedGroup,
        private val playlistGroup: SearchResult,
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // Every upstream value yields exactly one downstream item, playlistGroup or null, so a
            // non-match clears an earlier match. A null or non-Regex value fails the cast and
            // throws.
            downstream.emit((value as Regex).takeIf {
                it.containsMatchIn(query.titleNormalized)
            }?.let {
                playlistGroup
            })
        }
    }
}
