/*
 * Wraps a string-keyed map of arbitrary values and delegates reads to it, so the map can carry its
 * own serializer.
 */
package app.asset.geometry

import kotlinx.serialization.Serializable

@Serializable(with = AnyMapSerializer::class)
class AnyMap(val value: Map<String, Any>) : Map<String, Any> by value {
    /**
     * Equality and hash follow the wrapped entries.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnyMap) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "AnyMap(value=$value)"
}
