package app.talmeno.manageplaylists

import app.list.GroupListItem

/**
 * Transforms screen state flows into the header item.
 */
internal class PlaylistHeaderFlow(
    private val viewModel: ManagePlaylistsViewModel2
) : suspend (Boolean, Boolean) -> GroupListItem.Header {

    override suspend fun invoke(first: Boolean, hasItem: Boolean): GroupListItem.Header {
        // The reset action is offered unless both flags are set.
        val bothSet = first && hasItem
        // Example: (true, false) gives RESET, and only (true, true) gives NONE.
        val mode = if (bothSet) GroupListItem.Header.Mode.NONE else GroupListItem.Header.Mode.RESET

        // Key and title are read from the view model on each call.
        return GroupListItem.Header(
            key = viewModel.hideHeader.key,
            title = viewModel.hideHeader.title,
            mode = mode
        )
    }
}
