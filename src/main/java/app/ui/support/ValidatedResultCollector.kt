/*
 * Maps each link-resolution outcome to a question lookup: errors pass downstream unchanged, while
 * each success runs a fresh repository query with the source link given at construction and emits
 * that query's outcome instead.
 */
package app.ui.support

import app.io.asEffect
import app.gartalio.QuestionResult
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class ValidatedResultCollector(
    private val upstream: Flow<Either<Throwable, ResolvedLink>>,
    private val source: Link,
    private val repository: StoreFlows,
) : Flow<Either<Throwable, QuestionResult>> {

    /**
     * Each collect creates a new emitter and collects upstream again.
     */
    override suspend fun collect(
        collector: FlowCollector<Either<Throwable, QuestionResult>>,
    ) = upstream.collect(ValidatedResultEmitter(collector, source, repository))

    private class ValidatedResultEmitter(
        private val downstream: FlowCollector<Either<Throwable, QuestionResult>>,
        private val source: Link,
        private val repository: StoreFlows,
    ) : FlowCollector<Either<Throwable, ResolvedLink>> {

        // A Left is also a valid Either<Throwable, QuestionResult>, so it is re-emitted as is; for
        // a Right, upstream waits until the repository call finishes and its result is emitted.
        override suspend fun emit(value: Either<Throwable, ResolvedLink>) =
            when (value) {

                is Either.Left ->
                    downstream.emit(value)

                is Either.Right ->
                    downstream.emit(asEffect(repository.questionFor(source)).invoke())
            }
    }
}
