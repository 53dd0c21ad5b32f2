/*
 * Reads the error side of a state flow whose values are Either.
 */
package player

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorMappingFlow(
    private val upstream: kotlinx.coroutines.flow.StateFlow<*>
) : Flow<Throwable?> {
    override suspend fun collect(collector: FlowCollector<Throwable?>) {
        upstream.collect(ErrorMappingCollector(collector))
    }

    class ErrorMappingCollector(
        private val downstream: FlowCollector<Throwable?>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // swap turns a Left error into a Right, so orNull returns the Throwable. A successful
            // value turns into a Left and gives null.
            downstream.emit((value as Either<Throwable, *>).swap().orNull())
        }
    }
}
