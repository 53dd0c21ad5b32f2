package app.wheel

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import wheel.WheelScene

/**
 * Projects each wheel scene onto its music link (null: no music), so every scene yields one link
 * even when unchanged.
 */
class WheelStateFlow(private val source: StateFlow<WheelScene>) : Flow<Link?> {
    override suspend fun collect(collector: FlowCollector<Link?>) {
        source.collect(WheelStateCollector(collector))
    }
    class WheelStateCollector(private val collector: FlowCollector<Link?>) : FlowCollector<WheelScene> {
        override suspend fun emit(value: WheelScene) = collector.emit(value.musicLink)
    }
}
