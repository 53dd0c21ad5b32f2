/*
 * Reducer step for runningReduce over pairs of a list and a mode flag. The result always takes the
 * newest flag, and its list is picked by that flag.
 */
package app.navigation

import app.model.ReleaseState

class InjectLocalStateFunction {
    // While bookmark mode is enabled the previously accumulated list is kept.
    operator fun invoke(
        pair: Pair<List<ReleaseState>, Boolean>,
        pair2: Pair<List<ReleaseState>, Boolean>,
    ): Pair<List<ReleaseState>, Boolean> {
        val releases = pair.first
        val isBookmarkModeEnabled = pair2.second
        val local = pair2.first
        // For example, an accumulator of ([a], false) and a next value of ([b], true) give ([a],
        // true).
        val mode = when {
            isBookmarkModeEnabled -> null
            else -> local
        } ?: releases
        return Pair(mode, isBookmarkModeEnabled)
    }
}
