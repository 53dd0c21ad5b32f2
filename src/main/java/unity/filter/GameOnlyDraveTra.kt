/*
 * Accepts only game entries as playable, and only when the device reported game support at
 * construction; no entry is ever within the version range.
 */
package unity.filter

import android.content.Context
import app.model.ContentEntry
import device.isGameSupported
import dravetra.DraveTra

class GameOnlyDraveTra(context: Context) : DraveTra {
    private val gameEnabled = context.isGameSupported()

    override suspend fun init() {}
    override fun isPlayableMedia(release: ContentEntry): Boolean = gameEnabled && release.type == ContentEntry.Type.GAME
    override fun isWithinVersionRange(release: ContentEntry): Boolean = false
}
