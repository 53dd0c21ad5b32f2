/*
 * Implements lookup, membership, key listing and insertion of attributes on top of a map that each
 * subclass supplies; computeIfAbsent is left to subclasses.
 */
package attributes

abstract class AbstractAttributes : Attributes {

    abstract val storage: MutableMap<AttributeKey<*>, Any?>

    /**
     * @throws IllegalStateException when the key is not present.
     */
    final override fun <T : Any> get(key: AttributeKey<T>): T =
        getOrNull(key) ?: error("No instance for key $key")

    /**
     * A missing key and a key mapped to null both give null here, so get throws in either case;
     * the cast is unchecked.
     */
    final override fun <T : Any> getOrNull(key: AttributeKey<T>): T? =
        @Suppress("UNCHECKED_CAST")
        storage[key] as T?

    final override fun contains(key: AttributeKey<*>) = key in storage

    final override fun allKeys() = storage.keys.toList()

    final override fun <T : Any> put3(key: AttributeKey<T>, value: T) {
        storage[key] = value
    }

}
