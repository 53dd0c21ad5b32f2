package search.ui

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the left side of each Either, or null for a right value.
class LeftFlowCollector(private val upstream: kotlinx.coroutines.flow.StateFlow<Either<Throwable, Any?>>) :
    Flow<Throwable?> {
    override suspend fun collect(collector: FlowCollector<Throwable?>) {
        upstream.collect(LeftFlowEmitter(collector))
    }

    class LeftFlowEmitter(private val upstream: FlowCollector<Throwable?>) :
        FlowCollector<Either<Throwable, Any?>> {

        override suspend fun emit(value: Either<Throwable, Any?>) {
            // swap turns Left into Right, so orNull yields the throwable. A Right value becomes
            // null, so null here always means success.
            upstream.emit(value.swap().orNull())
        }
    }
}
