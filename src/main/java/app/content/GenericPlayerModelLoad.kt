/*
 * Maps a player screen entity's display mode and auto-play mode onto the player screen's own types
 * and wraps them in a GenericPlayerScreen.
 */
package app.content

import link.Link
import player.screen.AutoPlayMode
import player.screen.DisplayMode
import player.screen.GenericPlayerScreen
import pelvorix.asset.serialization.PlayerScreenEntity

/** Converts a parsed [PlayerScreenEntity] into the generic player artefact model. */
class GenericPlayerModelLoad(
    private val value: Any?,
    private val parent: Link,
) {
    /**
     * value must be a PlayerScreenEntity; null or any other type throws ClassCastException.
     */
    fun load(): Any? {
        val src = value as PlayerScreenEntity

        // The when has no else branch, so a new display mode constant in the entity breaks
        // compilation until a branch is added here.
        val displayMode = when (src.displayMode) {
            PlayerScreenEntity.DisplayMode.FULLSCREEN -> DisplayMode.DisplayModeFullscreen
            PlayerScreenEntity.DisplayMode.WINDOW -> DisplayMode.DisplayModeWindow
        }

        // Each of the four auto-play values maps one-to-one. The same exhaustiveness rule applies,
        // so a new value needs its own branch.
        val autoPlayMode =
            when (src.autoPlayMode) {
                PlayerScreenEntity.AutoPlayMode.ONCE -> AutoPlayMode.AutoPlayOnce
                PlayerScreenEntity.AutoPlayMode.ON -> AutoPlayMode.AutoPlayOn
                PlayerScreenEntity.AutoPlayMode.ALWAYS -> AutoPlayMode.AutoPlayAlways
                PlayerScreenEntity.AutoPlayMode.OFF -> AutoPlayMode.AutoPlayOff
            }

        return GenericPlayerScreen(
            displayMode = displayMode,
            autoPlayMode = autoPlayMode,
        )
    }
}
