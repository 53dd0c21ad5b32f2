/*
 * Suspends until viewModel.resetEvents emits a first value; the event itself is not read.
 */
package app.wheel

import kotlinx.coroutines.flow.first

class ScrollEventFlowLambda(private val viewModel: WheelViewModelImpl) :
    suspend (WheelScrollEvent) -> Unit {
    override suspend fun invoke(event: WheelScrollEvent) {
        viewModel.resetEvents.first()
    }
}
