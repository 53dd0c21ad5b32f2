/*
 * Builds a cold chain for a link that resolves it, loads its roll-out config and unwraps the
 * result, and nothing runs until the returned flow is collected.
 */
package domain.usecase

import app.model.RollOutConfig
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import link.Link
import galtevio.ResourcesFlow

class RollOutConfigFlowUseCase(
    val assetsRepository: StoreFlows,
    val resourcesFlow: ResourcesFlow,
): (Link) -> Flow<RollOutConfig>  {

    override fun invoke(
        link: Link
    ): Flow<RollOutConfig> {
        val resolved = resourcesFlow.linkResolver.resolveFlow(link)
        // Passing this gives RemoteConfigFlow access to assetsRepository.
        val remoteConfig = RemoteConfigFlow(resolved, link, this)
        val configValues = ConfigValueFlow(remoteConfig)
        return configValues
    }
}
