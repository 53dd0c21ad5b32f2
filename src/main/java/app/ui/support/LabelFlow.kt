package app.ui.support

import app.io.asEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LabelFlow(
    private val upstream: Flow<List<Int>>,
    private val viewModel: GartaLioViewModel2
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        this.upstream.collect(LabelFlowCollector(collector, this.viewModel))
    }
}

class LabelFlowCollector(
    private val downstream: FlowCollector<String>,
    private val viewModel: GartaLioViewModel2
) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        // The question is re-read on every emission; a failed read gives no digits, so the
        // label is empty.
        val result = asEffect(viewModel.resources).invoke()
        val codeLength = result.fold({ 0 }, { question -> question.solution.digitCount() })
        // One slot per code digit: entered digits first, blanks after.
        val label = sequence {
            // For example, codeLength 4 with value [3, 7] gives "3 7 _ _"; digits beyond
            // codeLength are dropped.
            for (position in 0 until codeLength) {
                yield(value.getOrNull(position)?.toString() ?: "_")
            }
        }.joinToString(" ")
        downstream.emit(label)
    }
}
