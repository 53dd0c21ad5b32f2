/*
 * Builds a per-link flow of paywall scene results: the resources link resolver's flow decides
 * whether to proceed, and each of its successes triggers resolving the scene through the second
 * resolver, while its failures pass straight through.
 */
package app.paywall2

import app.links.LinkResolver
import app.model.PaywallScene
import arrow.core.Either
import app.io.attempt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import link.Link
import galtevio.ResourcesFlow

/**
 * Returns the paywall screen.
 */
class PaywallScreenUseCase(
    val resourcesFlow: ResourcesFlow,
    val paywallScreenRepository: LinkResolver,
) : (Link) -> Flow<Either<Throwable, PaywallScene>> {

    override fun invoke(link: Link): Flow<Either<Throwable, PaywallScene>> {
        val resolved = resourcesFlow.linkResolver.resolveFlow(link)

        return resolved.map {
            // The Right payload is unused; the original link is what gets resolved again.
            when (it) {
                // load the screen, failures come back as Left
                is Either.Right -> @Suppress("UNCHECKED_CAST") (attempt(paywallScreenRepository.resolve(link))() as Either<Throwable, PaywallScene>)
                is Either.Left -> it
            }
        }
    }
}
