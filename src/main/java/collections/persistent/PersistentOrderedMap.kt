/*
 * An immutable map that keeps insertion order by storing each value in a MapNode whose previous
 * and next fields hold the neighbouring keys, with firstKey and lastKey marking the ends of that
 * chain. Lookups and size go straight to the hash trie, and the key, value and entry views are
 * built over this map. put returns either this map or a new one and never changes this one. putAll
 * hands the work to a builder seeded from this map.
 */
package collections.persistent

import chain.ChainEnd
import hashtrie.HashTrieMap
import hashtrie.HashTrieMapBuilder
import immutable.PersistentMapOps

internal class PersistentOrderedMap<K, V>(
    @PublishedApi
    internal val firstKey: Any?,
    @PublishedApi
    internal val lastKey: Any?,
    @PublishedApi
    internal val hashMap: HashTrieMap<K, MapNode<V>>,
) : AbstractMap<K, V>(), PersistentMapOps<K, V> {
    public companion object {
        /**
         * One empty instance with both ends at ChainEnd serves every K and V; the cast holds
         * because it contains no keys or values.
         */
        @Suppress("UNCHECKED_CAST")
        private val EMPTY = PersistentOrderedMap<Any?, Any?>(
            firstKey = ChainEnd,
            lastKey = ChainEnd,
            hashMap = HashTrieMap.EMPTY as HashTrieMap<Any?, MapNode<Any?>>,
        )

        @Suppress("UNCHECKED_CAST")
        fun <K, V> empty(): PersistentOrderedMap<K, V> = EMPTY as PersistentOrderedMap<K, V>
    }

    /**
     * The trie holds one node per key, so its size is the entry count.
     */
    override val size: Int get() = hashMap.size
    override fun containsKey(key: K): Boolean = hashMap.containsKey(key)

    override operator fun get(key: K): V? = hashMap.get(key)?.value

    override val keys: Set<K> get() = KeysView(map = this)
    override val values: Collection<V> get() = ValuesView(map = this)
    override val entries: Set<Map.Entry<K, V>> get() = EntriesView(map = this)

    /**
     * These four comparators only compare the values stored in nodes, so equality never looks at
     * the previous and next links and ignores insertion order.
     */
    object EntryValueEquality
        : Function2<MapNode<*>, MapNode<*>, Boolean> {
        override fun invoke(p1: MapNode<*>, p2: MapNode<*>): Boolean = p1.value == p2.value
    }

    object EntryValuesEqualMap
        : Function2<MapNode<*>, MapNode<*>, Boolean> {
        override fun invoke(p1: MapNode<*>, p2: MapNode<*>): Boolean = p1.value == p2.value
    }

    object EntryValueEqualsAny
        : Function2<MapNode<*>, Any?, Boolean> {
        override fun invoke(p1: MapNode<*>, p2: Any?): Boolean = p1.value == p2
    }

    object EntryValueEqualsMapped
        : Function2<MapNode<*>, Any?, Boolean> {
        override fun invoke(p1: MapNode<*>, p2: Any?): Boolean = p1.value == p2
    }

    /**
     * Maps of a different size fail at once; known trie-backed maps are compared node by node, and
     * any other Map falls back to AbstractMap's entry-by-entry check.
     */
    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other is Map<*, *> -> {
            when {
                size != other.size -> false

                other is PersistentOrderedMap<*, *>
                -> hashMap.node.equalsWith(other.hashMap.node, EntryValueEquality)

                other is PersistentOrderedMapBuilder<*, *>
                -> hashMap.node.equalsWith(other.hashMapBuilder.node, EntryValuesEqualMap)

                other is HashTrieMap<*, *>
                -> hashMap.node.equalsWith(other.node, EntryValueEqualsAny)

                other is HashTrieMapBuilder<*, *>
                -> hashMap.node.equalsWith(other.node, EntryValueEqualsMapped)

                else -> super.equals(other)
            }
        }
        else -> false
    }

    /**
     * AbstractMap's hash sums the entries' hashes, so maps with the same entries in a different
     * order hash alike, which matches equals.
     */
    override fun hashCode(): Int = super.hashCode()

    @Suppress("UNCHECKED_CAST")
    override fun put(key: K, value: V): PersistentMapOps<K, V> {
        // The first entry is both ends of the chain, and its node keeps ChainEnd for both
        // neighbours by default.
        return if (isEmpty()) {
            PersistentOrderedMap(
                firstKey = key,
                lastKey = key,
                hashMap = hashMap.put(
                    key = key,
                    value = MapNode(value = value),
                ),
            )
        } else {
            val index = hashMap
            val node = index[key]

            val last: Any? = lastKey
            val first: Any? = firstKey
            when {

                node != null -> {
                    // Only the identical instance returns this; an equal but distinct value still
                    // builds a new map. Copying previous and next keeps the key's place in the
                    // order.
                    when (node.value === value) {
                        true -> {
                            this
                        }

                        false -> {
                            PersistentOrderedMap(
                                firstKey = first,
                                lastKey = last,
                                hashMap = index.put(
                                    key = key,
                                    value = MapNode(
                                        value = value,
                                        previous = node.previous,
                                        next = node.next,
                                    ),
                                ),
                            )
                        }
                    }
                }

                else -> {
                    // A new key is appended: the old last node is rewritten with next set to the
                    // key, and the new node gets previous set to the old last key. Example: a then
                    // b, put c, gives b.next = c, c.previous = b, lastKey = c and firstKey still
                    // a. The !! relies on a non-empty map always holding its lastKey.
                    val lastNode = index[last]!!
                    PersistentOrderedMap(
                        firstKey = first,
                        lastKey = key,
                        hashMap = index.put(
                            key = last as K,
                            value = MapNode(
                                value = lastNode.value,
                                previous = lastNode.previous,
                                next = key,
                            ),
                        ).put(
                            key = key,
                            value = MapNode(
                                value = value,
                                previous = last,
                            ),
                        ),
                    )
                }
            }
        }
    }

    override fun putAll(m: Map<out K, @UnsafeVariance V>): PersistentMapOps<K, V> {
        // An empty argument returns this map unchanged and creates no builder.
        return when (m.isEmpty()) {
            true -> this
            false -> {
                val builder = PersistentOrderedMapBuilder(
                    map = this,
                )
                builder.putAll(m)
                builder.build()
            }
        }
    }
}
