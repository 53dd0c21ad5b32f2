/*
 * True only when the user flag and the mode flag are both true.
 */
package app.navigation

class BookmarkModeEnabledCombiner {
    operator fun invoke(userEnabled: Boolean, modeEnabled: Boolean): Boolean {
        return userEnabled && modeEnabled
    }
}
