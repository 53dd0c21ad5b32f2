/*
 * Passes the button through while enabled, otherwise yields null.
 */
package app.navigation

import app.model.Button

class BookmarkModeButtonMapper {
    operator fun invoke(bookmark: Button, isEnabled: Boolean): Button? {
        return if (isEnabled) bookmark else null
    }
}
