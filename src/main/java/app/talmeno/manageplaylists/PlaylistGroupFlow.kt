/*
 * Builds the playlist group header list item from the set of active keys emitted by a LiveValue.
 * Each emission pairs the key and title from the view model's removeHeader with a reset mode
 * computed from the keys, so the item is rebuilt whenever the set changes.
 */
package app.talmeno.manageplaylists

import app.flow.LiveValue
import app.list.GroupListItem as ListItem
import app.model.PlaylistId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaylistGroupFlow(
    private val upstream: LiveValue<Set<String>>,
    private val playlistState: ManagePlaylistsViewModel2
) : Flow<ListItem.PlaylistGroupItem> {

    override suspend fun collect(collector: FlowCollector<ListItem.PlaylistGroupItem>) {
        upstream.collect(
            PlaylistGroupCollector(
                collector,
                playlistState
            )
        )
    }

    class PlaylistGroupCollector(
        private val downstream: FlowCollector<ListItem.PlaylistGroupItem>,
        private val playlistState: ManagePlaylistsViewModel2
    ) : FlowCollector<Set<String>> {

        override suspend fun emit(value: Set<String>) {

            val resetMode = getResetMode(value)

            // removeHeader is read again on every emission rather than captured once, so each item
            // uses its current key and title.
            val playlistGroup = playlistState.removeHeader

            val message = ListItem.PlaylistGroupItem(
                playlistGroup.key,
                playlistGroup.title,
                resetMode
            )

            downstream.emit(message)
        }

        private fun getResetMode(
            activeKeys: Set<String>
        ): ListItem.PlaylistGroupItem.ResetMode {

            // RESET when at least one key fails isUserPlaylist. An empty set, or one holding only
            // keys that pass the check, gives NONE; for example, {} gives NONE.
            val hasPremiumPlaylistSelected = activeKeys.any {
                !PlaylistId.PlaylistIdChecks.isUserPlaylist(it)
            }

            return if (hasPremiumPlaylistSelected) {

                ListItem.PlaylistGroupItem.ResetMode.RESET

            } else {

                ListItem.PlaylistGroupItem.ResetMode.NONE
            }
        }

    }

}
