/*
 * Stores an object of type T as a string in another PreferenceEntry. Reads deserialize each
 * emitted string on Dispatchers.Default. Writes serialize on Dispatchers.Default and then commit
 * through the string entry. createStore builds one from a KeyValueStore key.
 */
package app.keyvalue

import app.content2.andThen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class ObjectPreferenceEntry<T>(
    private val source: PreferenceEntry<String>,
    private val serializer: (T) -> String,
    private val deserializer: (String) -> T,
) : PreferenceEntry<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        source
            .map { deserializer(it) }
            .flowOn(Dispatchers.Default)
            .collect(collector)
    }

    /**
     * Nothing is serialized or written until the returned function is invoked; the serialized
     * string is then chained into source::setAndCommit via andThen.
     */
    override fun setAndCommit(value: T): suspend () -> Boolean {
        val serializeAndSave =
            suspend {
                withContext(Dispatchers.Default) {
                    serializer(value)
                }
            }
        return serializeAndSave.andThen(source::setAndCommit)
    }
}

/**
 * The default value is serialized once, immediately, so a failing serializer fails here rather
 * than on the first read.
 */
fun <T> KeyValueStore.createStore(
    key: String,
    defaultValue: T,
    serializer: (T) -> String,
    deserializer: (String) -> T,
): ObjectPreferenceEntry<T> =
    ObjectPreferenceEntry(
        getString(key, serializer(defaultValue)),
        serializer,
        deserializer,
    )
