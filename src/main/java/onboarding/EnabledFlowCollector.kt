/*
 * Emits value && initialScreen != null: true with no initial screen gives false, and false always
 * gives false.
 */
package onboarding

import kotlinx.coroutines.flow.FlowCollector

class EnabledFlowCollector(
    private val source: FlowCollector<Boolean>,
    private val viewModel: OnboardingViewModelImpl
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        source.emit(value && viewModel.initialScreen != null)
    }
}
