package galtevio

import app.model.PageIndicator
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import link.Link

class PageIndicatorDataFlowUseCase(
    val assetsRepository: StoreFlows,
    val resourcesFlow: ResourcesFlow,
) : (Link) -> Flow<PageIndicator.Data> {
    /**
     * A new resolution flow is built on every call. The indicator flow receives this use case so
     * that it reads through this repository. Failures are dropped: only the data that loads is
     * emitted.
     */
    override operator fun invoke(link: Link): Flow<PageIndicator.Data> =
        (
            resourcesFlow
                .linkResolver
                .resolveFlow(link)
                .let { linkFlow ->
                    PageIndicatorDataFlow(
                        linkFlow = linkFlow,
                        link = link,
                        useCase = this,
                    )
                }
        ).mapNotNull { it.getOrNull() }
}
