package mathutil

/** Bounds for angles and sizes. */
object MathUtils {
    /** [value], raised to [min] when it lies below. */
    fun lowerBound(value: Float, min: Float): Float = value.coerceAtLeast(min)

    /** [value], lowered to [max] when it lies above. */
    fun upperBound(value: Float, max: Float): Float = value.coerceAtMost(max)
}
