package app.content

import arrow.core.Either
import kotlinx.collections.immutable.PersistentMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that listens for lists of text maps emitted by its parent [Flow] and merges each list into one map.
 *
 * Failed entries are skipped.
 */
class TextMapFlow(
    /**
     * The underlying parent [Flow] to listen to.
     */
    private val parent: Flow<List<Either<Throwable, Map<String, String>>>>,
) : Flow<PersistentMap<String, String>> {
    /**
     * Each collection collects the parent anew; every parent list yields exactly one merged map,
     * even when empty.
     */
    override suspend fun collect(collector: FlowCollector<PersistentMap<String, String>>) {
        parent.collect(TextMapCollector(collector))
    }
}
