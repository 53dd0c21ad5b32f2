/*
 * Turns one episode's metadata result stream into results paired with that episode's key. Each
 * Either value is mapped through the owner's memoized mapper, and Arrow's map leaves failures
 * untouched as Left. Collecting simply collects the wrapped flow, so nothing runs until a
 * collector starts.
 */
package app.album.flow2

import app.media.LayerGroupUiModel
import app.model.EpisodeMetadata
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import galtevio.EpisodeMetadataFlowUseCase

class EpisodeMetadataFlow(
    metadataFlow: EpisodeMetadataFlowUseCase.ResultFlow,
    val owner: AlbumViewModelImpl,
    val episodeKey: String,
) : Flow<Either<Throwable, Pair<String, LayerGroupUiModel>>> {

    val metadataFlow: Flow<Any?> = metadataFlow

    override suspend fun collect(collector: FlowCollector<Either<Throwable, Pair<String, LayerGroupUiModel>>>) {
        metadataFlow.collect(MetadataMapCollector<Any?>(collector, owner, episodeKey))
    }

    /** Maps each metadata result to its UI model, keyed by the episode. */
    class MetadataMapCollector<T>(
        val collector: FlowCollector<Either<Throwable, Pair<String, LayerGroupUiModel>>>,
        val owner: AlbumViewModelImpl,
        val episodeKey: String,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            @Suppress("UNCHECKED_CAST")
            val metadata = value as Either<Throwable, EpisodeMetadata>
            // The mapper is read from the owner on every emission, so its memoized cache is shared
            // across all episodes.
            val mapper = owner.episodeMetadataMapper
            collector.emit(metadata.map(mapper).map { episodeKey to it })
        }
    }
}
