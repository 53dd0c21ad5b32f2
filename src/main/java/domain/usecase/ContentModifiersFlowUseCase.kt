/*
 * Asks the link resolver for a resolution flow for the link and wraps it in ContentModifiersFlow,
 * passing itself so the wrapper can reach assetsRepository.
 */
package domain.usecase

import app.model.ContentModifiers
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import link.Link
import galtevio.ResourcesFlow

class ContentModifiersFlowUseCase(
    val assetsRepository: StoreFlows,
    val resourcesFlow: ResourcesFlow
) : (Link) -> Flow<Either<Throwable, ContentModifiers>> {

    override fun invoke(
        link: Link
    ): Flow<Either<Throwable, ContentModifiers>> {
        // The source flow is collected only when the returned flow is collected.
        val flow = resourcesFlow.linkResolver.resolveFlow(link)
        return ContentModifiersFlow(flow, link, this)
    }
}
