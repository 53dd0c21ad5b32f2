/*
 * Wraps a state flow of focus animations as a flow of sector models; each collect subscribes to
 * the source through a collector that converts every value.
 */
package wheel2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import presentation.widget.SectorModel
import wheel.WheelSector

class SectorStateFlow(private val source: MutableStateFlow<WheelSector.FocusAnimation?>) : Flow<SectorModel?> {
    override suspend fun collect(collector: FlowCollector<SectorModel?>) {
        source.collect(SectorStateCollector(collector))
    }

    class SectorStateCollector(private val downstream: FlowCollector<SectorModel?>) :
        FlowCollector<WheelSector.FocusAnimation?> {
        /**
         * A null animation or a null state emits null downstream instead of a model.
         */
        override suspend fun emit(value: WheelSector.FocusAnimation?) =
            downstream.emit(value?.state?.fromSourceStyle())
    }
}
