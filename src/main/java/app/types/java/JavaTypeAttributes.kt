/*
 * Immutable set of attributes for a Java type that extends ErasureTypeAttributes and answers its
 * accessors a, b and c straight from the constructor properties. Calling d yields a copy with one
 * more visited type parameter and leaves the original unchanged. Equality and hashing cover every
 * property except the visited set, so copies that differ only in visited parameters compare equal
 * and hash alike.
 */
package app.types.java

import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import kotlin.reflect.jvm.internal.impl.types.ErasureTypeAttributes
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    private val flexibility: ModelLoader = ModelLoader.INFLEXIBLE,
    private val isRaw: Boolean = false,
    private val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,
    val defaultType: SimpleType? = null
) : ErasureTypeAttributes(howThisTypeIsUsed, visitedTypeParameters, defaultType) {
    override fun a(): SimpleType? = defaultType

    override fun b(): TypeUsage = howThisTypeIsUsed

    override fun c(): Set<TypeParameterDescriptor>? = visitedTypeParameters

    /**
     * When the set is null, the result is a one-element set; otherwise a new set is built, and a
     * parameter that is already present leaves its contents unchanged.
     */
    override fun d(typeParameter: TypeParameterDescriptor): ErasureTypeAttributes =
        copy(
            visitedTypeParameters = visitedTypeParameters
                ?.let { it + typeParameter }
                ?: setOf(typeParameter)
        )

    // visitedTypeParameters takes no part in equality
    override fun equals(other: Any?): Boolean {
        // Only another JavaTypeAttributes can be equal, never another ErasureTypeAttributes subclass.
        if (other !is JavaTypeAttributes) return false
        return other.defaultType == defaultType &&
            other.howThisTypeIsUsed == howThisTypeIsUsed &&
            other.flexibility == flexibility &&
            other.isRaw == isRaw &&
            other.isForAnnotationParameter == isForAnnotationParameter
    }

    /**
     * Starting from the default type's hash, or 0 when it is null, each += step sets result to
     * 32*result plus the next part's hash. For example, a null default and a usage hash of 5 give
     * 5 after the second line.
     */
    override fun hashCode(): Int {
        var result = defaultType?.hashCode() ?: 0
        result += 31 * result + howThisTypeIsUsed.hashCode()
        result += 31 * result + flexibility.hashCode()
        result += 31 * result + if (isRaw) 1 else 0
        result += 31 * result + if (isForAnnotationParameter) 1 else 0
        return result
    }
}
