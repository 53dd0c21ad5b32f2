/*
 * Builds a FeatureFlagsFlow from the link resolver's flow for this link, with this use case as
 * owner, so that flow can reach assetsRepository.
 */
package domain.usecase

import app.model.FeatureFlags
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import link.Link
import galtevio.ResourcesFlow

class FeatureFlagsFlowUseCase(
    val assetsRepository: StoreFlows,
    val resourcesFlow: ResourcesFlow
) : (Link) -> Flow<Either<Throwable, FeatureFlags>> {

    override fun invoke(link: Link): Flow<Either<Throwable, FeatureFlags>> {
        val flow = resourcesFlow.linkResolver.resolveFlow(link)
        return FeatureFlagsFlow(flow, link, this)
    }
}
