package search.ui

import app.media.LayerGroupUiModel
import app.model.EpisodeMetadata
import app.tree.buildTree
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the layer group built from each successful metadata result; failures and empty results are skipped.
 */
internal class MetadataNotNullFlow(private val upstream: Flow<Either<Throwable, EpisodeMetadata>>) : Flow<LayerGroupUiModel> {
    override suspend fun collect(collector: FlowCollector<LayerGroupUiModel>) {
        class MetadataNotNullCollector(private val downstream: FlowCollector<LayerGroupUiModel>) : FlowCollector<Either<Throwable, EpisodeMetadata>> {
            override suspend fun emit(value: Either<Throwable, EpisodeMetadata>) {
                // Left values are dropped, so downstream never receives a failure; such a result
                // simply produces no emission.
                value.orNull()?.let { item ->
                    downstream.emit(buildTree(item))
                }
            }
        }
        // Nothing is emitted when every upstream result fails.
        upstream.collect(MetadataNotNullCollector(collector))
    }
}
