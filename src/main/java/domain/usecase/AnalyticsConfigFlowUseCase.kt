/*
 * Turns a link into a flow of analytics config results. The link is resolved into a flow, and
 * ConfigLinkFlow maps each resolution to a config load through this object's assetsRepository.
 */
package domain.usecase

import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import link.Link
import app.model.AnalyticsConfig
import galtevio.ResourcesFlow

class AnalyticsConfigFlowUseCase(
    val assetsRepository: StoreFlows,
    private val resourcesFlow: ResourcesFlow,
) : (Link) -> Flow<@JvmSuppressWildcards Either<Throwable, AnalyticsConfig>> {
    override operator fun invoke(link: Link): Flow<Either<Throwable, AnalyticsConfig>> {
        val upstream = resourcesFlow.linkResolver.resolveFlow(link)
        // Passing this lets the collector call assetsRepository.loadAnalyticsConfig with the
        // original link whenever the upstream resolution succeeds.
        return ConfigLinkFlow(
            upstream = upstream,
            link = link,
            useCase = this
        )
    }

}
