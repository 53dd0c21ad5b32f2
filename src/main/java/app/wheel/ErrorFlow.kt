/*
 * Turns a stream of Either results into a stream of errors: each Left yields its Throwable and
 * each Right yields null.
 */
package app.wheel

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorFlow(
    private val upstream: Flow<Either<Throwable, Any?>>,
) : Flow<Throwable?> {
    override suspend fun collect(collector: FlowCollector<Throwable?>) {
        val errorCollector = ErrorCollector(collector)
        upstream.collect(errorCollector)
    }

    private class ErrorCollector(
        private val collector: FlowCollector<Throwable?>,
    ) : FlowCollector<Either<Throwable, Any?>> {
        override suspend fun emit(value: Either<Throwable, Any?>) {
            // swap turns Left(e) into Right(e), which orNull unwraps to e, while a Right becomes a
            // Left and gives null.
            collector.emit(value.swap().orNull())
        }
    }
}
