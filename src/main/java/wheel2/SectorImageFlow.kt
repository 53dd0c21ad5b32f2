/*
 * Turns a stream of focus animations into a stream of sector models. Each collection subscribes to
 * the source state flow and maps every value through its state's fromSourceStyle.
 */
package wheel2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import presentation.widget.SectorModel
import wheel.WheelSector.FocusAnimation

class SectorImageFlow(
    private val source: MutableStateFlow<FocusAnimation?>
) : Flow<SectorModel?> {
    override suspend fun collect(collector: FlowCollector<SectorModel?>) {
        source.collect(SectorImageEmitter(collector))
    }

    class SectorImageEmitter(
        private val collector: FlowCollector<SectorModel?>
    ) : FlowCollector<FocusAnimation?> {
        override suspend fun emit(value: FocusAnimation?) {
            // A null animation or a null state emits null; it is not skipped.
            val model = value?.state?.run {
                fromSourceStyle()
            }
            collector.emit(model)
        }

    }

}
