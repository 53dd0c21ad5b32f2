/*
 * Turns each combined batch of per-release keyword matches into search results. Pairs are grouped
 * by matched word, and each group's phrases are built into a word tree whose paths become
 * candidate suggestion texts. Those texts are then regrouped, and each group is reported as an
 * exact or partial title match carrying the distinct release ids.
 */
package app.search.suggest

import app.keyword.SearchResult
import kotlinx.coroutines.flow.FlowCollector

internal class SuggestionGroupingFlow(
    val _downstream: FlowCollector<List<SearchResult>>
) : FlowCollector<List<List<KeywordReleasePair2>>> {
    override suspend fun emit(value: List<List<KeywordReleasePair2>>) {
        val flat = value.flatten()
        val grouped = flat.groupBy { it.keyword }
            .flatMap { (_, pairs) ->
                // build a word tree from the phrases and collect its paths
                val cache = KeywordCache()
                for (p in pairs) {
                    var thisCache = cache
                    p.phase.split(" ").forEach {
                        // The walk reuses an existing child for a word or creates one, so phrases
                        // sharing leading words share one branch.
                        thisCache = thisCache.cache.getOrPut(it) { KeywordCache() } as KeywordCache
                    }
                }
                SearchSuggestionFlow.collectPaths(cache, true)
                    .flatMap { path ->
                        val title = path.joinToString(" ")
                        // This is a plain string prefix test, so a path matches phrases that begin
                        // with its text.
                        val candidates = pairs.filter { it.phase.startsWith(title) }
                        candidates.map { pair ->
                            val text = if (candidates.size == 1) {
                                pair.release.title
                            } else {
                                title
                            }
                            KeywordReleasePair2(text, pair.phase, pair.release)
                        }
                    }
            }.groupBy { it.keyword }
            .map { (groupName, pairs) ->
                val items = pairs.map { it.release.value.title }.distinct()
                val releaseIds = pairs.map { it.release.value.id }.distinct()
                // A group whose pairs all name one distinct title becomes an exact match;
                // otherwise the shared group text is shown.
                if (items.size == 1) {
                    // a single distinct title is reported as an exact match
                    SearchResult(
                        listOf(pairs.first().release.value.title),
                        SearchResult.Type.EPISODE_TITLE_EXACT_MATCH,
                        values = releaseIds
                    )
                } else {
                    SearchResult(
                        listOf(groupName),
                        SearchResult.Type.EPISODE_TITLE,
                        values = releaseIds
                    )
                }
            }
        _downstream.emit(grouped)
    }
}
