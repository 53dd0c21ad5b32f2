package util.map

import kotlin.collections.AbstractSet

/**
 * This class provides a skeletal implementation of the [MutableSet.contains] and
 * [MutableSet.remove] methods of map entry set implementations.
 */
internal abstract class AbstractMapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractSet<E>() {

  override fun contains(element: E): Boolean {
    val entry = element
    // Assumes every subclass is a MapEntries; any other subclass fails here with
    // ClassCastException.
    val map = (this as MapEntries<K, V>).backing
    return map.containsEntry(entry)
  }

  override fun remove(element: E): Boolean {
    val entry = element
    val map = (this as MapEntries<K, V>).backing
    map.checkIsMutable()
    // A negative index means the key is absent.
    val index = map.findKey(entry.key)
    // Only removes the entry if the stored value matches as well.
    if (index >= 0 && map.valuesArray!![index] == entry.value) {
      map.removeKeyAt(index)
      return true
    }
    return false
  }
}
