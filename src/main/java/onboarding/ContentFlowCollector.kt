/*
 * Forwards only the step of each incoming onboarding state, one step per state, in arrival order.
 */
package onboarding

import kotlinx.coroutines.flow.FlowCollector
import onboarding3.OnboardingState

class ContentFlowCollector(
    private val source: FlowCollector<OnboardingState.Step>
) : FlowCollector<OnboardingState> {
    override suspend fun emit(value: OnboardingState) {
        source.emit(value.step)
    }
}
