package app.navigation

/**
 * @return true when the shuffle mode is on and the button is enabled.
 */
internal suspend fun shuffleModeEnabledCombiner(shuffleMode: Boolean, enabled: Boolean): Boolean =
        shuffleMode && enabled
