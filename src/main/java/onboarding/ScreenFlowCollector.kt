/*
 * Forwards only the screen of each incoming state, one screen per state, in arrival order.
 */
package onboarding

import kotlinx.coroutines.flow.FlowCollector
import onboarding3.OnboardingState

class ScreenFlowCollector(
    private val source: FlowCollector<OnboardingState.Screen>
) : FlowCollector<OnboardingState> {
    override suspend fun emit(value: OnboardingState) {
        source.emit(value.screen)
    }
}
