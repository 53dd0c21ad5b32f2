/*
 * Finds the title of the first item whose id matches an AnchorById selection, or returns null when
 * no item matches.
 */
package app.album.flow2

import app.album.AnchorTarget
import app.album2.AlbumExplicitItem

internal class TitleTemplateCombiner(
    private val selection: AnchorTarget,
    private val items: List<AlbumExplicitItem>,
) {
    fun combine(): String? {
        val anchorId = when (val anchor = selection) {
            is AnchorTarget.AnchorById -> anchor.id
            else -> null
        }
        return items.firstOrNull { it.id == anchorId }?.title
    }
}
