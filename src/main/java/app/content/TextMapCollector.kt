/*
 * Merges each emitted list of text-map results into one persistent map and emits it downstream; a
 * Left result adds no entries.
 */
package app.content

import arrow.core.Either
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.coroutines.flow.FlowCollector

class TextMapCollector internal constructor(
    private val collector: FlowCollector<PersistentMap<String, String>>,
) : FlowCollector<List<Either<Throwable, Map<String, String>>>> {
    override suspend fun emit(value: List<Either<Throwable, Map<String, String>>>) {
        // Starts empty on every emission, so nothing from earlier lists carries over.
        var texts: PersistentMap<String, String> = persistentHashMapOf()
        for (result in value) {
            // Later maps overwrite earlier keys, so [{a=1}, {a=2}] gives {a=2}.
            texts = texts.putAll(result.orNull() ?: emptyMap())
        }
        collector.emit(texts)
    }
}
