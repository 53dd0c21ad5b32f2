package app.flow3

/**
 * A [HashMap] that also records every put in a reverse map from value to key.
 *
 * The reverse map keeps value insertion order and is not cleared when elements are remove()'d,
 * so it may hold stale entries. A different key added with an existing value replaces that
 * value's entry in the reverse map, so values should be unique.
 */
internal class ReversibleMap<K, V> : HashMap<K, V>() {

    // Insertion-ordered map from each put value back to its key.
    val reverseMap = LinkedHashMap<V, K>()

    override fun put(key: K, value: V): V? {
        // Replacing a key's value keeps the old value mapped to that key in reverseMap.
        reverseMap[value] = key
        return super.put(key, value)
    }
}
