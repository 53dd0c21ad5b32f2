package app.wheel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each emitted list on as a new [ArrayList] copy.
 **/
class MapFlowCollector<T>(private val upstream: FlowCollector<ArrayList<T>>) :
    FlowCollector<List<T>> {
    /**
     * Each emission gets its own list, so downstream changes never reach value.
     */
    override suspend fun emit(value: List<T>) { upstream.emit(ArrayList(value)) }
}
