/*
 * value::class is the runtime class, so a step of a subclass yields that subclass, not Step
 * itself.
 */
package onboarding

import kotlinx.coroutines.flow.FlowCollector
import onboarding3.OnboardingState
import kotlin.reflect.KClass

class ContentTypeFlowCollector(
    private val source: FlowCollector<KClass<out OnboardingState.Step>>
) : FlowCollector<OnboardingState.Step> {
    override suspend fun emit(value: OnboardingState.Step) {
        source.emit(value::class)
    }
}
