/*
 * Turns a stream of optional sector layouts into optional sector models, one output per input. The
 * collector reads the layout's size info and asks SectorModels for the model of that size.
 */
package stage.sector

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import layout.StageLayout
import presentation.widget.SectorModel
import presentation.widget.SectorModels

class PlayerInfoFlow(upstream: Flow<StageLayout.SectorLayout?>) : Flow<SectorModel?> {
    private val upstream: Flow<StageLayout.SectorLayout?> = upstream

    override suspend fun collect(collector: FlowCollector<SectorModel?>) {
        val mapping = PlayerInfoCollector(collector)
        upstream.collect(mapping)
    }
}

class PlayerInfoCollector(
    private val upstream: FlowCollector<SectorModel?>
) : FlowCollector<StageLayout.SectorLayout?> {
    override suspend fun emit(value: StageLayout.SectorLayout?) {
        val size = value?.sizeInfo?.size

        // A null layout, null size info or null size all give a null model instead of skipping the
        // emission.
        val sector = if (size != null) SectorModels.fromSize(size) else null

        upstream.emit(sector)
    }
}
