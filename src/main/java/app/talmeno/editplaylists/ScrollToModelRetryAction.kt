/*
 * Scrolls the header list to the index and offset held by its ListUi model, when the fragment
 * still has a view. The last applied index and offset are kept in shared refs.
 */
package app.talmeno.editplaylists

import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.jvm.internal.Ref
import listitems.PlaylistHeaderUi

class ScrollToModelRetryAction(
    val fragment: EditPlaylistsFragment,
    private val onReady: (() -> Unit)?,
    private val lastPage: Ref.IntRef,
    private val model: EditPlaylistsState.ListUi<PlaylistHeaderUi>,
    private val lastOffset: Ref.IntRef,
    private val layoutManager: LinearLayoutManager,
) : () -> Unit {
    override fun invoke() {
        if (fragment.getViewBindingOrNull() != null) {
            // onReady runs before the duplicate check, so it fires even when the position is
            // unchanged.
            onReady?.invoke()
            val index = model.scrollIndex
            val offset = model.offset
            // The refs are written before scrolling, so a repeated call with the same index and
            // offset does nothing.
            if (lastPage.element != index || lastOffset.element != offset) {
                lastOffset.element = offset
                lastPage.element = index
                if (model.smooth) {
                    layoutManager.scrollToPositionWithOffset(index, offset)
                } else {
                    layoutManager.scrollToPositionWithOffset(index, offset)
                }
            }
        }
    }
}
