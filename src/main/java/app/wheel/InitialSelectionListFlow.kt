package app.wheel

import app.wheel.WheelItemUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects upstream lists only when they are not empty.
 */
internal class InitialSelectionListFlow(private val source: Flow<List<WheelItemUi>>) :
    Flow<List<WheelItemUi>> {
    override suspend fun collect(collector: FlowCollector<List<WheelItemUi>>) {
        source.collect(InitialSelectionListCollector(collector))
    }

    /** Forwards only non-empty wheel lists to the downstream collector. */
    private class InitialSelectionListCollector(private val downstream: FlowCollector<List<WheelItemUi>>) :
        FlowCollector<List<WheelItemUi>> {
        /**
         * Empty lists are dropped, so selection downstream never runs on an empty list; an
         * all-empty source emits nothing.
         */
        override suspend fun emit(value: List<WheelItemUi>) {
            if (value.isNotEmpty()) downstream.emit(value)
        }
    }
}
