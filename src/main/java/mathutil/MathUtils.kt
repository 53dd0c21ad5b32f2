package mathutil

/** Bounds for angles and sizes. */
object MathUtils {
    /** [value], raised to [min] when it lies below. */
    fun lowerBound(value: Float, min: Float): Float = value.coerceAtLeast(min)

    /** [value], lowered to [max] when it lies above. */
    fun upperBound(value: Float, max: Float): Float = value.coerceAtMost(max)

    /**
     * [value] taken from [origin], scaled by [scale], then shifted by [shift]:
     * (value - origin) * scale + shift. background/SeamParallaxTransformer places a page's seam with
     * it: at position 0.5 (the page's leading edge at the middle of the screen) the seam stands on
     * that edge, and it drifts by the parallax factor as the page moves.
     */
    fun scaleAndShift(value: Float, origin: Float, scale: Float, shift: Float): Float = (value - origin) * scale + shift
}
