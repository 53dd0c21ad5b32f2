/*
 * For each upstream Int, records the current time. It then emits, for each combination of a
 * time-flow tick and the view model's latest linkState, whether that session's timeout has passed
 * since the recorded time. The Int itself is unused.
 */
package app.ui.support

import app.flow3.TimeFlowFactory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import gartalio.GartaLioAnswer

class TimeoutFlatMapLambda(private val viewModel: GartaLioDialogViewModelImpl) {
    suspend operator fun invoke(downstream: FlowCollector<Boolean>, upstream: Int) {
        // Taken once per invocation, so each new upstream value starts a fresh timeout window.
        val startTime = System.currentTimeMillis()
        val timeFlow = TimeFlowFactory.createTimeFlow()
        val linkState = viewModel.linkState
        val timeoutCheck = TimeoutCheckLambda(startTime)
        downstream.emitAll(
            combine(timeFlow, linkState) { currentTime: Long, session: GartaLioAnswer ->
                timeoutCheck(currentTime, session)
            }
        )
    }
}
