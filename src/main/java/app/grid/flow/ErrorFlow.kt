/*
 * Turns a flow of Either results into a flow of errors. Each upstream value passes through a
 * private wrapper collector, and every value yields exactly one emission downstream: the
 * Throwable, or null.
 */
package app.grid.flow

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorFlow(
    private val upstream: Flow<Either<Throwable, Failure?>>
) : Flow<Throwable?> {
    override suspend fun collect(collector: FlowCollector<Throwable?>) {
        // A new wrapper is built on each collect call, so separate collectors never share state.
        upstream.collect(ErrorFlowCollector(collector))
    }

    private class ErrorFlowCollector(
        private val collector: FlowCollector<Throwable?>
    ) : FlowCollector<Either<Throwable, Failure?>> {
        override suspend fun emit(value: Either<Throwable, Failure?>) {
            // Emits the left side, or null when the value is a right
            collector.emit(value.swap().orNull())
        }
    }
}
