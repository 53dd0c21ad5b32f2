/*
 * Turns an index function's result into a controller over the same release list.
 */
package player

import app.model.ReleaseState

sealed class ReleaseIdSelector(
    val indexSelector: (List<ReleaseState>) -> Int
) : ReleaseItemId {

    override fun selectRelease(releases: List<ReleaseState>): PlayerItemController? {
        // An index past the end clamps to the last item, so 7 on three releases gives 2. An empty
        // list has lastIndex -1, so it gives null.
        val index = indexSelector(releases).coerceAtMost(releases.lastIndex)
        return if (index >= 0)
            PlayerItemController(index, releases)
        else
            null
    }
}
