/*
 * Cache key identified by the key string alone: equals, hashCode and toString ignore keyPart2
 * through keyPart5, so keys differing only there are equal.
 */
package app.core

class CacheKey(
    @JvmField val key: String,
    val keyPart2: String,
    val keyPart3: String,
    val keyPart4: String,
    val keyPart5: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is CacheKey && other.key == key
    }

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = key
}
