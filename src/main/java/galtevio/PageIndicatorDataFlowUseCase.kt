package galtevio

import androidx.lifecycle.x_2
import app.model.PageIndicator
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import link.Link

class PageIndicatorDataFlowUseCase(
    val assetsRepository: StoreFlows,
    val resourcesFlow: ResourcesFlow,
) : (Link) -> Flow<PageIndicator.Data> {
    /**
     * A new resolution flow is built on every call. The indicator flow receives this use case so
     * that it reads through this repository.
     */
    override operator fun invoke(link: Link) =
        x_2.j(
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
        )
}
