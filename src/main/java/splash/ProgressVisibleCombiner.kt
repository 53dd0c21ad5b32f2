/*
 * True when progress lies strictly between 0 and 1 and the flag is set.
 */
package splash

object ProgressVisibleCombiner {
    fun combine(progressValue: Float, visibleFlag: Boolean): Boolean =
        progressValue < 1f && progressValue > 0f && visibleFlag
}
