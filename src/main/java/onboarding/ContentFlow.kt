/*
 * Maps each onboarding state from the source to its step, wrapping the downstream collector in a
 * ContentFlowCollector on each collect.
 */
package onboarding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import onboarding3.OnboardingState

class ContentFlow(
    private val source: Flow<OnboardingState>
) : Flow<OnboardingState.Step> {
    override suspend fun collect(collector: FlowCollector<OnboardingState.Step>) {
        source.collect(ContentFlowCollector(collector))
    }
}
