package galtevio

import app.io.asEffect
import app.model.Button
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import link.Link

/**
 * The screens' [ButtonFlow]: as EpisodeMetadataFlow does for episode metadata, each resolution of the
 * button link reads the button asset there; a failed resolution is passed on unchanged.
 */
class ButtonAssetFlow(
    private val assetsRepository: StoreFlows,
    private val resourcesFlow: ResourcesFlow,
) : ButtonFlow {
    override operator fun invoke(link: Link): Flow<Either<Throwable, Button>> =
        resourcesFlow
            .linkResolver
            .resolveFlow(link)
            .map {
                when (it) {
                    is Either.Right -> assetsRepository.loadButton(link).asEffect().invoke()
                    is Either.Left -> it
                }
            }
}
