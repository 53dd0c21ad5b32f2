package app.search.suggest

import app.flow.LiveValue
import app.keyword.SearchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flat-map step that turns indexed groups into a combined flow of search results.
 */
class PlaylistGroupFlatMapper(
    private val stage: LiveValue<Regex>
) {
    /**
     * Flat-map groups into search results.
     *
     * @param out Output flow collector for search results
     * @param groups List of indexed groups
     */
    suspend fun transform(out: FlowCollector<MutableList<SearchResult>>, groups: List<IndexedGroup>) {
        // One flow per group, in group order, so index i of every combined list belongs to
        // groups[i]. With no groups, nothing is ever emitted.
        val flows = mutableListOf<Flow<SearchResult?>>()

        for (group in groups) {
            val searchResult = SearchResult(
                listOf(group.title),
                SearchResult.Type.CONTENT_GROUP,
                group.value.iconLink,
                group.releaseIds
            )

            // Every group flow shares the same stage value.
            val flow: Flow<SearchResult?> = PlaylistGroupFlow(
                stage,
                group,
                searchResult
            )

            flows.add(flow)
        }

        // Zip all result flows together
        ZipLatestArrayFlow(flows).collect(PlaylistListMapper(out))
    }
}
