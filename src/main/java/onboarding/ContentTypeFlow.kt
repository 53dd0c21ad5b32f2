/*
 * Maps each step of a ContentFlow to that step's runtime class, so collectors see which kind of
 * step is current.
 */
package onboarding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import onboarding3.OnboardingState
import kotlin.reflect.KClass

class ContentTypeFlow(
    private val source: ContentFlow
) : Flow<KClass<out OnboardingState.Step>> {
    override suspend fun collect(collector: FlowCollector<KClass<out OnboardingState.Step>>) {
        source.collect(ContentTypeFlowCollector(collector))
    }
}
