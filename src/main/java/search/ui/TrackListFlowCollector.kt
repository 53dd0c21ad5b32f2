package search.ui

import app.keyword.SearchScreen
import app.model.Anchor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrackListFlowCollector(private val upstream: kotlinx.coroutines.flow.StateFlow<SearchScreen>) : Flow<List<Anchor>> {
    override suspend fun collect(collector: FlowCollector<List<Anchor>>) {
        upstream.collect(TrackListEmitter(collector))
    }

    class TrackListEmitter(private val upstream: FlowCollector<List<Anchor>>) :
        FlowCollector<SearchScreen> {

        override suspend fun emit(value: SearchScreen) {
            // Every screen emission forwards its hit bounds, even when only other screen state
            // changed.
            upstream.emit(value.hits.bounds)
        }
    }
}
