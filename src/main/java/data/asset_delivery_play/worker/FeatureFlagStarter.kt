/*
 * Each launch resolves the feature-flags link into a flow and collects it in the given scope,
 * copying the contentPacks flag of every successful result into enabled. enabled is true until the
 * first result arrives, and @Volatile lets other threads see each update.
 */
package data.asset_delivery_play.worker

import app.content2.collectIn
import arrow.core.Either
import callback2.Converter
import domain.repository.FlowProvider
import domain.usecase.FeatureFlagsFlow
import domain.usecase.FeatureFlagsFlowUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FeatureFlagStarter(private val linkRepository: FlowProvider, private val featureFlagsFlowUseCase: FeatureFlagsFlowUseCase) : Converter {
    // Updated from the feature flags of the current link
    @Volatile
    var enabled = true
        private set

    override fun convert(scope: CoroutineScope) = scope.launch {
        val ownerLink = linkRepository.featureFlagsLink()
        val flow = FeatureFlagsFlow(
            featureFlagsFlowUseCase.resourcesFlow.linkResolver.resolveFlow(ownerLink),
            ownerLink,
            featureFlagsFlowUseCase
        )
        collectIn(flow) { result ->
            if (result is Either.Right) {
                // A Left result is ignored, so enabled keeps its last value.
                enabled = result.value.contentPacks
            }
        }
    }
}
