/*
 * Maps each OnboardingState from a shared upstream to its content link and emits one Link per
 * state. Because a SharedFlow never completes, collection ends only through cancellation.
 */
package onboarding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import link.Link
import onboarding3.OnboardingState

class OnboardingLinkFlow(private val upstream: SharedFlow<OnboardingState>) : Flow<Link> {
    override suspend fun collect(collector: FlowCollector<Link>) {
        upstream.collect { state ->
            collector.emit(state.content.link)
        }
    }
}
