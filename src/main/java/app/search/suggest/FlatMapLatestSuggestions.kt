package app.search.suggest

import app.flow.LiveValue
import app.keyword.SearchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<List<SearchResult>>.flatMapLatestSuggestions(
    list: List<IndexedRelease>,
    liveValue: LiveValue<List<PlaylistSnapshot2>>
) {
    // Transform each IndexedRelease into a Flow<List<KeywordReleasePair>>
    val flows: List<Flow<List<KeywordReleasePair>>> = list.map { indexedRelease ->
        // Observe matching keywords for this indexed release
        val keywordFlow = observeMatchingKeywords(liveValue, indexedRelease)

        // Map each list of keywords to a list of KeywordReleasePair
        keywordFlow.map { keywordSet ->
            keywordSet.map { keyword ->
                KeywordReleasePair(keyword, indexedRelease)
            }
        }
    }

    // Grouping runs only once every release's keyword flow has emitted anew since the last round,
    // so one slow release holds back all suggestions; an empty list emits nothing.
    val zipLatestFlow = zipLatestAsArray(flows)

    emitAll(object : Flow<List<SearchResult>> {
        override suspend fun collect(collector: FlowCollector<List<SearchResult>>) {
            zipLatestFlow.collect(SuggestionGroupingFlow(collector))
        }
    })
}
