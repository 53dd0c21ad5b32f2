/*
 * Applies a PlaylistAction to the saved excluded ids. Replace saves the given ids as they are, and
 * Toggle flips each given id against the current excluded set before saving.
 */
package app.talmeno.manageplaylists

import app.content2.awaitFirst as firstValue
import app.content2.launch
import app.io.asEffect
import presentation.feature.parentalarea.manageplaylists.ManagePlaylistsViewModelImpl.PlaylistAction

class RemovableSelectionCollector(private val viewModel: ManagePlaylistsViewModelImpl) {
    suspend operator fun invoke(effect: PlaylistAction) {
        when (effect) {
            is PlaylistAction.Replace -> {
                viewModel.settingsRepository.saveExcludedIds(effect.ids)
                    .asEffect().launch(viewModel.flowProvider)
            }
            is PlaylistAction.Toggle -> {
                val previous = viewModel.excludedIdsFlow.firstValue()
                // Each id is removed if present and added if absent. For example, excluded {a, b}
                // toggled with [b, c] gives {a, c}. An id listed twice toggles back to where it
                // started.
                val result = effect.ids.fold(previous) { origin, id ->
                    if (origin.contains(id)) origin - id else origin + id
                }
                viewModel.settingsRepository.saveExcludedIds(result)
                    .asEffect().launch(viewModel.flowProvider)
            }
        }
    }
}
