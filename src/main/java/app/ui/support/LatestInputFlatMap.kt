/*
 * Chooses which digit list flow to forward: the staged answer replay from ChunkedInputFlow when
 * the flag is true, otherwise the view model's selectedIndices.
 */
package app.ui.support

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class LatestInputFlatMap(
    private val viewModel: GartaLioViewModel2,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<Int>>,
        value: Boolean,
    ) {
        val flow: Flow<List<Int>> = if (value) {
            flow { ChunkedInputFlow(viewModel)(this) }
        } else {
            viewModel.selectedIndices
        }

        // emitAll suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
