package app.types.java

import Lc.O_2
import Lc.w0_2
import Lc.z_2
import Vb.Y_2

data class JavaTypeAttributes(
    val howThisTypeIsUsed: w0_2,
    private val flexibility: ModelLoader = ModelLoader.INFLEXIBLE,
    private val isRaw: Boolean = false,
    private val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<Y_2>? = null,
    val defaultType: O_2? = null
) : z_2(howThisTypeIsUsed, visitedTypeParameters, defaultType) {
    override fun a(): O_2? = defaultType

    override fun b(): w0_2 = howThisTypeIsUsed

    override fun c(): Set<Y_2>? = visitedTypeParameters

    /**
     * Copy with typeParameter added to the visited set. It starts a one-element set when none
     * exists yet.
     */
    override fun d(typeParameter: Y_2): z_2 =
        copy(
            visitedTypeParameters = visitedTypeParameters
                ?.let { it + typeParameter }
                ?: setOf(typeParameter)
        )

    // visitedTypeParameters takes no part in equality
    override fun equals(other: Any?): Boolean {
        // Only another JavaTypeAttributes can be equal, never another z_2 subclass.
        if (other !is JavaTypeAttributes) return false
        return other.defaultType == defaultType &&
            other.howThisTypeIsUsed == howThisTypeIsUsed &&
            other.flexibility == flexibility &&
            other.isRaw == isRaw &&
            other.isForAnnotationParameter == isForAnnotationParameter
    }

    /**
     * Leaves out visitedTypeParameters to match equals, so attributes differing only in that set
     * share a hash.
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
