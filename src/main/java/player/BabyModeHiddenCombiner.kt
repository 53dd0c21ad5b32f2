/*
 * True whenever not landscape, or when playing with baby mode checked.
 */
package player

object BabyModeHiddenCombiner {
    operator fun invoke(
        isPlaying: Boolean,
        isLandscape: Boolean,
        isBabyModeChecked: Boolean,
    ): Boolean
        = (isPlaying && isBabyModeChecked) || !isLandscape
}
