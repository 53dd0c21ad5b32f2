/*
 * Converts each episode metadata value from a mapped player flow into a layer tree, passing null
 * through unchanged; collecting this flow collects its source.
 */
package player

import app.model.EpisodeMetadata
import app.media.LayerGroupUiModel
import app.tree.buildTree
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeFlow(private val source: MappedPlayerFlow) : Flow<LayerGroupUiModel?> {
    override suspend fun collect(collector: FlowCollector<LayerGroupUiModel?>) {
        source.collect(EpisodeCollector(collector))
    }

    class EpisodeCollector(
        private val collector: FlowCollector<LayerGroupUiModel?>
    ) : FlowCollector<EpisodeMetadata?> {
        override suspend fun emit(value: EpisodeMetadata?) {
            collector.emit(value?.let { buildTree(it) })
        }
    }
}
