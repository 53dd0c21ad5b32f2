/*
 * Exposes control state for one playlist position and resolves other items into id-based
 * selectors. Audio and video count as one category when searching.
 */
package player

import app.model.ContentEntry
import app.model.ReleaseState

class PlayerItemController(
    val index: Int,
    val playlist: List<ReleaseState>
) : PlayerControlState {

    override fun isVisible() = index > 0

    override fun isPlayable() = currentRelease().isAccessible

    override fun isFullscreen() = false

    override fun isControlsVisible() = index < playlist.lastIndex

    /**
     * Finds the next item after the current one with the same normalized category. For example,
     * types [VIDEO, GAME, AUDIO] at index 0 give 2.
     */
    override fun getNavigationComponent() = findItemId { position, list ->
            val targetRelease = list[position]
            val targetCategory = targetRelease.release.type.normalized()
            var nextPosition = position + 1
            while (nextPosition < list.size) {
                val nextCategory = list[nextPosition].release.type.normalized()
                if (targetCategory == nextCategory) break
                nextPosition++
            }
            // With no match this equals list.size, which findItemId turns into null.
            nextPosition
        }

    override fun getNavigationComponentFor(wrapAround: Boolean, ignoreType: Boolean) =
        findItemId(ItemIndexMatcher(wrapAround, ignoreType))

    override fun isTitleVisible() = true

    override fun isEnded() = when (currentRelease().release.type) {
            ContentEntry.Type.GAME,
            ContentEntry.Type.WEB_ARCHIVE -> true
            else -> false
        }

    private fun findItemId(indexFun: (Int, List<ReleaseState>) -> Int) =
        indexFun(index, playlist).let {
            // Out-of-range results such as -1 or list.size yield null rather than throwing.
            if (it >= 0 && it < playlist.size)
                PlayerItemIdReleaseById(playlist[it].release.id)
            else
                null
        }

    fun currentRelease() = playlist[index]
}
