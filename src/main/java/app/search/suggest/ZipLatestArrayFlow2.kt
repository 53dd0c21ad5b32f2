/*
 * Combines source flows and emits a list of every source's newest sequence each time all sources
 * have produced since the previous emission. Each source is collected in its own coroutine inside
 * channelFlow. Emitters store values under a shared Mutex and send a Unit signal, and the combiner
 * checks the done flags on each signal.
 */
package app.search.suggest

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ZipLatestArrayFlow2(
    private val sources: List<Flow<Sequence<KeywordReleasePair>>>
) {

    private class ZipLatestLauncher(
        private val sources: List<Flow<Sequence<KeywordReleasePair>>>,
        private val lock: Mutex,
        private val done: BooleanArray,
        private val values: Array<Any?>
    ) {
        suspend fun launchAll(scope: ProducerScope<Unit>) {
            sources.forEachIndexed { index, source ->
                scope.launch {
                    // Each coroutine writes to its own index, so values stays in the order of the
                    // sources list.
                    ZipLatestInnerFlow(source, lock, scope, done, index, values).collect()
                }
            }
            // Keeps the producer open while the sources run, until it is closed or cancelled.
            scope.awaitClose()
        }

        private class ZipLatestInnerFlow(
            private val source: Flow<Sequence<KeywordReleasePair>>,
            private val lock: Mutex,
            private val collector: ProducerScope<Unit>,
            private val done: BooleanArray,
            private val index: Int,
            private val values: Array<Any?>
        ) {
            suspend fun collect() {
                source.collect(ZipLatestEmitter(collector, lock, done, index, values))
            }

            private class ZipLatestEmitter(
                private val collector: ProducerScope<Unit>,
                private val lock: Mutex,
                private val done: BooleanArray,
                private val index: Int,
                private val values: Array<Any?>
            ) : FlowCollector<Sequence<KeywordReleasePair>> {
                override suspend fun emit(value: Sequence<KeywordReleasePair>) {
                    // Only a source's latest value is kept, and a second emit before combining
                    // overwrites the first.
                    lock.withLock {
                        done[index] = true
                        values[index] = value
                    }
                    // Sent after the lock is released, because a suspended send while holding the
                    // lock would block the combiner that drains the channel.
                    collector.send(Unit)
                }
            }
        }
    }

    private class ZipLatestCombiner(
        private val lock: Mutex,
        private val collector: FlowCollector<List<Sequence<KeywordReleasePair>>>,
        private val done: BooleanArray,
        private val values: Array<Any?>
    ) : FlowCollector<Unit> {

        override suspend fun emit(value: Unit) {
            emitIfComplete()
        }

        // Emits only once every source has delivered a value since the last emission.
        @Suppress("UNCHECKED_CAST")
        private suspend fun emitIfComplete() {
            lock.withLock {
                // Flags are cleared in the same locked step as the snapshot. With sources A, B and
                // C each emitting once, one list is emitted; a repeat from A alone emits nothing
                // until B and C emit again.
                if (done.all { it }) {
                    values.map { it as Sequence<KeywordReleasePair> }
                        .also { done.fill(false) }
                }
                else {
                    null
                }
            }?.also {
                collector.emit(it)
            }
        }

    }

    suspend fun collect(collector: FlowCollector<List<Sequence<KeywordReleasePair>>>) {
        // Fresh state for each call, so every collection starts with no source marked done.
        val done = BooleanArray(sources.size)
        val values = Array<Any?>(sources.size) { null }
        val lock = Mutex()
        channelFlow<Unit> {
            ZipLatestLauncher(sources, lock, done, values).launchAll(this)
        }.collect(ZipLatestCombiner(lock, collector, done, values))
    }
}
