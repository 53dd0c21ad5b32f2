/*
 * Maps a StateFlow of SearchScreen to a flow of its suggestions. Collecting it collects the
 * upstream through ItemFlowEmitter, which forwards the suggestions of every screen it receives.
 */
package search.ui

import app.keyword.SearchScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemFlowCollector(private val upstream: kotlinx.coroutines.flow.StateFlow<SearchScreen>) :
    Flow<SearchScreen.Suggestions> {
    override suspend fun collect(collector: FlowCollector<SearchScreen.Suggestions>) {
        upstream.collect(ItemFlowEmitter(collector))
    }

    class ItemFlowEmitter(private val upstream: FlowCollector<SearchScreen.Suggestions>) :
        FlowCollector<SearchScreen> {

        override suspend fun emit(value: SearchScreen) {
            // This is sent for every screen emission, so equal suggestions from two different
            // screens both reach the collector.
            upstream.emit(value.suggestions)
        }
    }
}
