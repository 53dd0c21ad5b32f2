/*
 * Declares an attribute store where each key's type parameter fixes the type of the value read or
 * written under it.
 */
package attributes

/**
 * Generic type-safe storage for attributes.
 */
interface Attributes {

    fun <T : Any> get(key: AttributeKey<T>): T

    fun <T : Any> getOrNull(key: AttributeKey<T>): T?

    operator fun contains(key: AttributeKey<*>): Boolean

    fun <T : Any> computeIfAbsent(key: AttributeKey<T>, block: () -> T): T

    fun allKeys(): List<AttributeKey<*>>

    fun <T : Any> put3(key: AttributeKey<T>, value: T)

}
