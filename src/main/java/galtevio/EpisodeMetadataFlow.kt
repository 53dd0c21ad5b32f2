/*
 * Turns a link into a flow of episode metadata: each time the link's resolution emits, a success
 * triggers a metadata load for that same link through the repository and a failure is passed on
 * unchanged, so one result is emitted per resolution.
 */
package galtevio

import app.io.asEffect
import app.model.EpisodeMetadata
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import link.Link

class EpisodeMetadataFlow(
    private val assetsRepository: StoreFlows,
    private val resourcesFlow: ResourcesFlow,
) : (Link) -> Flow<Either<Throwable, EpisodeMetadata>> {
    override operator fun invoke(link: Link): Flow<Either<Throwable, EpisodeMetadata>> =
        resourcesFlow
            .linkResolver
            .resolveFlow(link)
            .map {
                when (it) {
                    is Either.Right -> assetsRepository.episodeMetadata(link).asEffect().invoke()
                    is Either.Left -> it
                }
            }
}
