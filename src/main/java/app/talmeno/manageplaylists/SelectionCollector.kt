/*
 * Applies a PlaylistAction to the saved hidden ids. Replace saves the given ids unchanged, and
 * Toggle flips each given id against the current hidden set before saving.
 */
package app.talmeno.manageplaylists

import app.content2.awaitFirst as firstValue
import app.content2.launch
import app.io.asEffect
import presentation.feature.parentalarea.manageplaylists.ManagePlaylistsViewModelImpl.PlaylistAction

class SelectionCollector(private val viewModel: ManagePlaylistsViewModelImpl) {
    suspend operator fun invoke(effect: PlaylistAction) {
        when (effect) {
            is PlaylistAction.Replace -> {
                viewModel.settingsRepository.saveHiddenIds(effect.ids)
                    .asEffect().launch(viewModel.flowProvider)
            }
            is PlaylistAction.Toggle -> {
                val previous = viewModel.hiddenIdsFlow.firstValue()
                // Membership is flipped per id. For example, hidden {a} toggled with [a, b] gives
                // {b}. An id that appears twice in the list cancels itself out.
                val result = effect.ids.fold(previous) { origin, id ->
                    if (origin.contains(id)) origin - id else origin + id
                }
                viewModel.settingsRepository.saveHiddenIds(result)
                    .asEffect().launch(viewModel.flowProvider)
            }
        }
    }
}
