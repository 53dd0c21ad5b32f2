/*
 * Forwards the buttons list of each state unchanged, one list per state, in arrival order.
 */
package onboarding

import app.model.ButtonContainer
import kotlinx.coroutines.flow.FlowCollector
import onboarding3.OnboardingState

class MessagesFlowCollector(

    private val source: FlowCollector<List<ButtonContainer>>,
) : FlowCollector<OnboardingState> {

    override suspend fun emit(value: OnboardingState) {
        source.emit(value.buttons)
    }

}
