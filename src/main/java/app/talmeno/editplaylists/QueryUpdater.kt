/*
 * Saves a new search query for the playlist group current at call time and launches the resulting
 * effect via ScopedLauncher.
 */
package app.talmeno.editplaylists

import app.content2.ScopedLauncher
import app.io.asEffect

class QueryUpdater(
    private val viewModel: PlaylistViewModel
) : suspend (String?) -> Unit {
    override suspend fun invoke(query: String?) {
        val queryEffect = viewModel.playlistSettings.updateQuery(viewModel.playlistGroup.value, query)
        ScopedLauncher.launchProduction(queryEffect.asEffect(), viewModel.flowProvider)
    }
}
