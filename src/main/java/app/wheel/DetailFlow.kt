/*
 * Passes each upstream WheelScene's titleTextLayer downstream, one value per scene and in the same
 * order, and emits null for a scene that has no layer.
 */
package app.wheel

import app.model.TitleTextLayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wheel.WheelScene

class DetailFlow(
    private val upstream: Flow<WheelScene>,
) : Flow<TitleTextLayer?> {
    override suspend fun collect(collector: FlowCollector<TitleTextLayer?>) {
        val detailCollector = DetailCollector(collector)
        upstream.collect(detailCollector)
    }

    private class DetailCollector(
        private val collector: FlowCollector<TitleTextLayer?>,
    ) : FlowCollector<WheelScene> {
        override suspend fun emit(value: WheelScene) {
            // The call suspends inside upstream's emit, so upstream waits until downstream has
            // handled the value.
            collector.emit(value.titleTextLayer)
        }
    }
}
