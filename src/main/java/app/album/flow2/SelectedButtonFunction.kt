/*
 * Yields the button only while it is visible, otherwise null.
 */
package app.album.flow2

import app.model.Button

internal class SelectedButtonFunction {
    operator fun invoke(
        button: Button?,
        isButtonVisible: Boolean
    ) = button.takeIf { isButtonVisible }
}
