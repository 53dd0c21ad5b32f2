/*
 * Builds, for a link, a flow that resolves it and then resolves its search screen.
 */
package app.search.suggest

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import link.Link
import link.ResolvedLink
import app.keyword.SearchScreen
import app.cache.query.Resolver
import galtevio.ResourcesFlow

class LinkReleaseMapper(
    val resourcesFlow: ResourcesFlow,
    val searchScreenRepository: Resolver,
) : ((Link) -> Flow<Either<Throwable, SearchScreen>>) {

    /**
     * Passes itself to LinkReleaseFlow, which reads searchScreenRepository from it.
     */
    override fun invoke(
        link: Link,
    ): Flow<Either<Throwable, SearchScreen>> =
        resourcesFlow.linkResolver.resolveFlow(link)
            .let { LinkReleaseFlow(it, link, this) }
}
