/*
 * Turns a list of entered digits into a result flow for the current question. It loads the
 * question through asEffect on the view model's resources: a load failure gives Failed, input of
 * full length goes to the solution's checker for Passed or Failed, and shorter input switches to a
 * pending flow driven by selectedIndex.
 */
package app.ui.support

import app.io.asEffect
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class ResultFlatMap(
    private val viewModel: GartaLioViewModel2,
) {

    suspend operator fun invoke(
        collector: FlowCollector<GartaLioResult>,
        value: List<Int>,
    ) {

        val result = asEffect(viewModel.resources).invoke()

        val flow: Flow<GartaLioResult> =
            when (result) {

                is Either.Right -> {

                    val solution = result.value.solution

                    when {

                        // With a four-digit solution and three digits entered, 3 < 4, so no check
                        // runs yet.
                        value.size < solution.digitCount() -> {
                            PendingResultCollector(
                                PendingInputCollector(
                                    viewModel.selectedIndex
                                        .transformLatest { PendingInputFlatMap(viewModel)(this, it) }
                                )
                            )
                        }

                        // Input at least digitCount long reaches the checker.
                        solution.checker().invoke(value) ->
                            flowOf(GartaLioResult.Passed)

                        else ->
                            flowOf(GartaLioResult.Failed)
                    }
                }

                is Either.Left ->
                    flowOf(GartaLioResult.Failed)
            }

        collector.emitAll(flow)
    }
}
