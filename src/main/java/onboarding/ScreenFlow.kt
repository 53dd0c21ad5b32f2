/*
 * Maps each onboarding state to its screen field, wrapping the downstream collector in a
 * ScreenFlowCollector on each collect.
 */
package onboarding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import onboarding3.OnboardingState

class ScreenFlow(
    private val source: Flow<OnboardingState>
) : Flow<OnboardingState.Screen> {
    override suspend fun collect(collector: FlowCollector<OnboardingState.Screen>) {
        source.collect(ScreenFlowCollector(collector))
    }
}
