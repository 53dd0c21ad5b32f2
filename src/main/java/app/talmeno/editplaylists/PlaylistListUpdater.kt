/*
 * Prepares the header list's scroll step and gives it, with the header items, to the header
 * delegate's click handler. The scroll step is a ScrollToModelRetryAction built from the model,
 * the optional ready callback and the shared refs that hold the last page and offset.
 */
package app.talmeno.editplaylists

import androidx.recyclerview.widget.LinearLayoutManager
import app.playlistedit.EditPlaylistHeaderDelegate
import kotlin.jvm.internal.Ref
import listitems.PlaylistHeaderUi

class PlaylistListUpdater(val fragment: EditPlaylistsFragment, val lastPageRef: Ref.IntRef, val lastOffsetRef: Ref.IntRef, val layoutManager: LinearLayoutManager, val headerDelegate: EditPlaylistHeaderDelegate) :
    Function2<EditPlaylistsState.ListUi<PlaylistHeaderUi>, (() -> Unit)?, Unit> {
    override fun invoke(model: EditPlaylistsState.ListUi<PlaylistHeaderUi>, onReady: (() -> Unit)?) {
        val action = ScrollToModelRetryAction(
            fragment = fragment,
            onReady = onReady,
            lastPage = lastPageRef,
            model = model,
            lastOffset = lastOffsetRef,
            layoutManager = layoutManager,
        )
        // The action is wrapped in a Runnable, so the delegate decides when the scroll runs.
        headerDelegate.clickHandler(model.items, Runnable(action))
    }
}
