package app.content

import link.Link
import player.screen.AutoPlayMode
import player.screen.DisplayMode
import player.screen.GenericPlayerScreen
import pelvorix.asset.serialization.AssetValue

/** Converts a parsed [AssetValue] into the generic player artefact model. */
class GenericPlayerModelLoad(
    private val value: Any?,
    private val parent: Link,
) {
    /**
     * value must be an AssetValue; null or any other type throws ClassCastException.
     */
    fun load(): Any? {
        val src = value as AssetValue

        // These whens have no else, so a new source enum constant fails compilation here until it
        // is mapped.
        val displayMode = when (src.displayMode) {
            AssetValue.DisplayMode.FULLSCREEN -> DisplayMode.Fullscreen
            AssetValue.DisplayMode.WINDOW -> DisplayMode.Window
        }

        val autoPlayMode =
            when (src.autoPlayMode) {
                AssetValue.AutoPlayMode.ONCE -> AutoPlayMode.Once
                AssetValue.AutoPlayMode.ON -> AutoPlayMode.On
                AssetValue.AutoPlayMode.ALWAYS -> AutoPlayMode.Always
                AssetValue.AutoPlayMode.OFF -> AutoPlayMode.Off
            }

        return GenericPlayerScreen(
            displayMode = displayMode,
            autoPlayMode = autoPlayMode,
        )
    }
}
