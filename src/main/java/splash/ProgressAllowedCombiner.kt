/*
 * True only when progress is visible and the circle is allowed.
 */
package splash

object ProgressAllowedCombiner {
    fun combine(progressVisible: Boolean, circleAllowed: Boolean): Boolean =
        progressVisible && circleAllowed
}
