/*
 * Builds a timed reveal of the current question's answer by reading the question from the view
 * model, turning its answer digits into prefixes and emitting each prefix to the collector.
 */
package app.ui.support

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ChunkedInputFlow(
    private val viewModel: GartaLioViewModel2,
) {

    // Replays the answer as growing prefixes, one every 200 ms.
    suspend operator fun invoke(
        collector: FlowCollector<List<Int>>,
    ) {
        val question = viewModel.resources()
        val digits = question.solution.answerDigits()
        // For digits [4, 7, 2] the chunks are [4], [4, 7] and [4, 7, 2]; an empty answer gives no
        // chunks and emits nothing.
        val chunks = digits
            .mapIndexed { index, _ ->
                digits.take(index + 1)
            }

        chunks.forEach { chunk ->
            collector.emit(chunk)
            delay(200)
        }
    }
}
