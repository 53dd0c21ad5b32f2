/*
 * Identifies an attribute by a non-blank name and a type descriptor; two keys are equal, and hash
 * alike, only when both match.
 */
package attributes

import io.ktor.util.reflect.TypeInfo as AttributeType

class AttributeKey<T>(
    val name: String,
    val type: AttributeType
) {
    init {
        // Throws IllegalArgumentException for empty or whitespace-only names.
        require(!name.isBlank()) { "Name can't be blank" }
    }

    override fun toString() = "AttributeKey: $name"

    override fun equals(other: Any?) =
        other is AttributeKey<*> &&
                name == other.name &&
                type == other.type

    override fun hashCode() = 31 * name.hashCode() + type.hashCode()
}
