/*
 * Applies an add, remove, replace or toggle action to the current selected ids, then saves the
 * result for the current playlist group and launches that effect.
 */
package app.talmeno.editplaylists

import app.content2.CoroutineUtils
import app.content2.ScopedLauncher
import app.io.asEffect

class SelectionApplier(
        private val viewModel: PlaylistViewModel
) : suspend (PlaylistViewModel.PlaylistAction) -> Unit {
    override suspend fun invoke(p1: PlaylistViewModel.PlaylistAction) {
        val current = CoroutineUtils.awaitValue(viewModel.selectedIds)
        val updated = when (p1) {
            is PlaylistViewModel.PlaylistAction.Replace -> p1.ids
            is PlaylistViewModel.PlaylistAction.Add -> p1.ids + current
            is PlaylistViewModel.PlaylistAction.Remove -> {
                val removeIds = p1.ids.toHashSet()
                // An empty remove set yields an unchanged copy of the selection.
                if (removeIds.isEmpty()) current.toList() else current.filterNot(removeIds::contains)
            }
            is PlaylistViewModel.PlaylistAction.Toggle -> {
                var next = current
                for (id in p1.ids) {
                    // Each id flips in turn, so current [a, b] toggled with [b, c] becomes [a, c];
                    // an id listed twice ends where it started.
                    next = if (next.contains(id)) next - id else next + id
                }
                next
            }
        }
        val selectionEffect = viewModel.playlistSettings.updateSelection(viewModel.playlistGroup.value, updated)
        ScopedLauncher.launchProduction(selectionEffect.asEffect(), viewModel.flowProvider)
    }
}
