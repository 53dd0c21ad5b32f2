package search.ui

import app.media.LayerGroupUiModel
import app.model.EpisodeMetadata
import app.tree.TreeBuilder
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

/**
 * Emits the layer group built from each successful metadata result; failures and empty results are skipped.
 */
internal class MetadataNotNullFlow(private val upstream: jd.k_2<Link, Either<Throwable, EpisodeMetadata>>) : Flow<LayerGroupUiModel> {
    override suspend fun collect(collector: FlowCollector<LayerGroupUiModel>) {
        class MetadataNotNullCollector(private val downstream: FlowCollector<LayerGroupUiModel>) : FlowCollector<Either<Throwable, EpisodeMetadata>> {
            override suspend fun emit(value: Either<Throwable, EpisodeMetadata>) {
                // Left values and a null tree are dropped, so downstream never receives a failure
                // or a null. That result simply produces no emission.
                value.orNull()?.let { item ->
                    TreeBuilder.buildTree(item)?.let { downstream.emit(it) }
                }
            }
        }
        // Nothing is emitted when every upstream result fails.
        upstream.collect(MetadataNotNullCollector(collector))
    }
}
