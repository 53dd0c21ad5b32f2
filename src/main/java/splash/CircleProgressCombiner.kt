/*
 * Yields true only when progress is allowed and the circle is hidden.
 */
package splash

object CircleProgressCombiner {
    fun combine(progressAllowed: Boolean, circleVisible: Boolean): Boolean =
        progressAllowed && !circleVisible
}
