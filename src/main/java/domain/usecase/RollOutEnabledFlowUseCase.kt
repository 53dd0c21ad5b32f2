/*
 * Builds the same resolve-and-load chain as RollOutConfigFlowUseCase, then maps the config to an
 * enabled flag, with failures read as enabled.
 */
package domain.usecase

import domain.repository.PurchaseRepository
import flows.attempt
import kotlinx.coroutines.flow.Flow
import link.Link

class RollOutEnabledFlowUseCase(
    val rollOutConfigFlowUseCase: RollOutConfigFlowUseCase,
    val countryRepository: PurchaseRepository,
): (Link) -> Flow<Boolean>{

    override fun invoke(link: Link): Flow<Boolean> {
        val configUseCase = rollOutConfigFlowUseCase
        val resolved = configUseCase.resourcesFlow.linkResolver.resolveFlow(link)
        val remoteConfig = RemoteConfigFlow(resolved, link, configUseCase)
        val configValues = ConfigValueFlow(remoteConfig)
        // attempt yields the Either flow that EnabledResultFlow needs, and that flow turns its
        // Left values into true.
        val enabled = attempt(
            EnabledFlow(configValues, this)
        )
        return EnabledResultFlow(enabled)
    }
}
