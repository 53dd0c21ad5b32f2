/*
 * Collapses a flow of Either<Throwable, Boolean> into plain Booleans, so downstream collectors
 * never see the error side, and a Right passes its value straight through.
 */
package domain.usecase

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnabledResultFlow(
    private val upstream: Flow<Either<Throwable, Boolean>>
): Flow<Boolean> {

    private class ResultCollector(
        private val collector: FlowCollector<Boolean>
    ): FlowCollector<Either<Throwable, Boolean>> {

        override suspend fun emit(value: Either<Throwable, Boolean>) {
            // A Left becomes true, so a Left holding an exception and a Right(true) reach the
            // collector the same way.
            val result =
                when(value){
                    is Either.Right -> value.value
                    // an error counts as enabled
                    is Either.Left -> {
                        val e = value.value
                        true
                    }
                }
            collector.emit(result)
        }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ResultCollector(collector))
    }
}
