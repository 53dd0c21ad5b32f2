/*
 * Maps each onboarding state to its buttons list through a MessagesFlowCollector created on each
 * collect.
 */
package onboarding

import app.model.ButtonContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import onboarding3.OnboardingState

class MessagesFlow(
    private val source: Flow<OnboardingState>
) : Flow<List<ButtonContainer>> {
    override suspend fun collect(collector: FlowCollector<List<ButtonContainer>>) {
        source.collect(MessagesFlowCollector(collector))
    }
}
