/*
 * Wraps a list of ProtectionResult so the list is itself a ProtectionResult, with all List reads
 * delegated to the content.
 */
package app.di

import kotlinx.serialization.Serializable

@Serializable(with = ReadOnlyListSerializer::class)
class ReadOnlyList(
    private val content: List<ProtectionResult>,
) : ProtectionResult(), List<ProtectionResult> by content {
    /**
     * Compares the wrapped list with other directly, so this equals a plain list holding the same
     * items.
     */
    override fun equals(other: Any?): Boolean {
        return content == other
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return content.joinToString(separator = ",", prefix = "[", postfix = "]")
    }
}
