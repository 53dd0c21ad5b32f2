/*
 * Reads the Boolean state flow through an EnabledFlowCollector, which combines each value with
 * whether the view model has an initial screen.
 */
package onboarding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class EnabledFlow(
    private val source: MutableStateFlow<Boolean>,
    private val viewModel: OnboardingViewModelImpl
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EnabledFlowCollector(collector, viewModel))
    }
}
