/*
 * Acts as a flatMap step. For each keyword list, it emits everything from a combine of the owner's
 * recent searches, release states and search results.
 */
package search.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class KeywordsFlatMap(private val owner: SearchViewModelImpl) :
    suspend (FlowCollector<Any?>, List<String>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        value: List<String>
    ) {
        // combine runs the transform only after all three sources have emitted once. emitAll then
        // suspends until the combined flow completes.
        collector.emitAll(
            combine(
                owner.recentSearchHitFlowUseCase.recentSearches,
                owner.releaseStatesFlow,
                owner.searchResultsFlow,
                KeywordsCombineTransform(value, null),
            )
        )
    }
}
