/*
 * Narrows a flow of question results to their types: each successful result is forwarded as its
 * type, while failures are dropped, so errors are absorbed instead of reaching the collector.
 */
package app.ui.support

import app.gartalio.QuestionResult
import app.gartalio.QuestionResult.QuestionType
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QuestionIoCollector(
    private val upstream: Flow<Either<Throwable, QuestionResult>>,
) : Flow<QuestionType> {

    /**
     * Every collect call wraps the collector in a new emitter and collects upstream again.
     */
    override suspend fun collect(
        collector: FlowCollector<QuestionType>,
    ) = upstream.collect(QuestionIoEmitter(collector))

    private class QuestionIoEmitter(
        private val downstream: FlowCollector<QuestionType>,
    ) : FlowCollector<Either<Throwable, QuestionResult>> {

        // orNull gives null for a Left, which skips the emit; the elvis keeps the result type
        // Unit.
        override suspend fun emit(value: Either<Throwable, QuestionResult>) =
            value.orNull()
                ?.type
                ?.let { downstream.emit(it) } ?: Unit
    }
}
