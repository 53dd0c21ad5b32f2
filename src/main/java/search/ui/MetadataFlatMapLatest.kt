package search.ui

import arrow.core.Either
import app.model.EpisodeMetadata
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import link.Link
import galtevio.EpisodeMetadataFlow

/**
 * Emits everything from the episode metadata flow for the latest link.
 */
internal class MetadataFlatMapLatest(private val transform: EpisodeMetadataFlow) {
    /**
     * Suspends until the flow for this link completes, forwarding each Either value unchanged.
     */
    suspend fun FlowCollector<Either<Throwable, EpisodeMetadata>>.invoke(param: Link) {
        emitAll(transform(param))
    }
}
