/*
 * A mutable entry that writes a changed value back into the backing builder and keeps the node's
 * previous and next links.
 */
package collections.persistent

import hashtrie.BaseMapEntry
import hashtrie.HashTrieMapBuilder

internal class PersistentMapEntry<K, V>(
    private val mutableMap: HashTrieMapBuilder<K, MapNode<V>>,
    key: K,
    private var node: MapNode<V>,
) : BaseMapEntry<K, V>(key, node.value), MutableMap.MutableEntry<K, V> {

    override val value: V
        get() = node.value

    override fun setValue(newValue: V): V {
        val oldValue = node.value
        node = MapNode(
            value = newValue,
            previous = node.previous,
            next = node.next,
        )
        // Writing the node back makes the builder see the new value, not just this entry.
        mutableMap[key] = node
        return oldValue
    }
}
