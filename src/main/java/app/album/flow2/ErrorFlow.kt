/*
 * Reduces a StateFlow of Either results to their Left side. Each source value produces one
 * emission through a collector that is created per collect call.
 */
package app.album.flow2

import arrow.core.Either
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the error of each result, or null for a success
class ErrorFlow(private val source: StateFlow<Either<Throwable, Any?>>) : Flow<Throwable?> {
    override suspend fun collect(collector: FlowCollector<Throwable?>) {
        source.collect(ErrorFlowCollector(collector))
    }
    class ErrorFlowCollector(private val downstream: FlowCollector<Throwable?>) : FlowCollector<Either<Throwable, Any?>> {
        override suspend fun emit(value: Either<Throwable, Any?>) {
            // swap turns a Left error into a Right, which orNull returns. A Right success becomes
            // a Left, so orNull yields null.
            downstream.emit(value.swap().orNull())
        }
    }
}
