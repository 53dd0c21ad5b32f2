/*
 * Publishes the number of entries in the watch history as a variable that can only be observed.
 * The repository's getAll flow is wrapped in a counting flow, then in a flow that wraps each count
 * as Either.Right. Reading value or calling setValue throws, so valueFlow is the only usable path.
 */
package data.variable.impl

import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import domain.repository.SyncRepository
import app.variable.MutableVariable

class NumberOfEpisodesSeenVariable(
    private val watchHistoryRepository: SyncRepository
) : MutableVariable<Int> {

    /**
     * Built on the first valueFlow call, so getAll is requested at most once per instance and the
     * same wrapper is returned on every later call.
     */
    private val flow: Flow<Either<Unit, Int>> by lazy {
        val flow = NumberOfEpisodesSeenFlow(watchHistoryRepository.getAll())
        NumberOfEpisodesSeenRightFlow(flow)
    }

    override val value: Either<Unit, Int>
        get() = throw IllegalStateException()

    override fun setValue(value: Int) {
        throw IllegalStateException()
    }

    override fun valueFlow() = flow

    override fun isConst() = false
}

// Maps each watch history snapshot to the number of distinct entries in it.
class NumberOfEpisodesSeenFlow(
    private val flow: Flow<Map<*, *>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(NumberOfEpisodesSeenCollector(collector))
    }

    private class NumberOfEpisodesSeenCollector(
        private val collector: FlowCollector<Int>
    ) : FlowCollector<Map<*, *>> {
        override suspend fun emit(value: Map<*, *>) {
            // Counts keys, so a map with three entries emits 3 and an empty history emits 0.
            collector.emit(value.keys.size)
        }
    }
}

class NumberOfEpisodesSeenRightFlow(
    private val flow: Flow<Int>
) : Flow<Either<Unit, Int>> {
    override suspend fun collect(collector: FlowCollector<Either<Unit, Int>>) {
        flow.collect(NumberOfEpisodesSeenRightCollector(collector))
    }

    private class NumberOfEpisodesSeenRightCollector(
        private val collector: FlowCollector<Either<Unit, Int>>
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // Counts are always wrapped as Right, so this flow never emits Left.
            collector.emit(value.right())
        }
    }
}
