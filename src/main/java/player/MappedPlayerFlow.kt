/*
 * Maps each episode metadata value through a lens built from an extractor and a layer updater,
 * then forwards the result; null stays null.
 */
package player

import app.flow.LiveValue
import app.model.EpisodeMetadata
import arrow.optics.Lens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedPlayerFlow(private val source: LiveValue<EpisodeMetadata?>) : Flow<EpisodeMetadata?> {
    override suspend fun collect(collector: FlowCollector<EpisodeMetadata?>) {
        source.collect(MappedPlayerCollector(collector))
    }

    class MappedPlayerCollector(
        private val collector: FlowCollector<EpisodeMetadata?>
    ) : FlowCollector<EpisodeMetadata?> {
        override suspend fun emit(value: EpisodeMetadata?) {
            // The lens focuses one part of the metadata, and modify rewrites that part with
            // LayerGroupCaster and returns the updated metadata.
            val c = value?.let { Lens(EpisodeMetadataExtractor, EpisodeMetadataLayerUpdater).modify(it, LayerGroupCaster) }
            collector.emit(c)
        }
    }
}
