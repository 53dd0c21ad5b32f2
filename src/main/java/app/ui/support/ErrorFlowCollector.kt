/*
 * Turns a flow of Either results into a flow of errors, sending one downstream value for each
 * upstream item.
 */
package app.ui.support

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorFlowCollector(
    private val upstream: Flow<Either<Throwable, Any?>>,
) : Flow<Throwable?> {

    override suspend fun collect(
        collector: FlowCollector<Throwable?>,
    ) = upstream.collect(ErrorEmitter(collector))

    private class ErrorEmitter(
        private val downstream: FlowCollector<Throwable?>,
    ) : FlowCollector<Either<Throwable, Any?>> {

        // swap turns Left(e) into Right(e), so orNull yields e; a Right becomes a Left and yields
        // null.
        override suspend fun emit(value: Either<Throwable, Any?>) =
            downstream.emit(value.swap().orNull())
    }
}
