package search.ui

import app.model.ReleaseState
import app.navigation.PlaylistSource
import app.presentation.common.NavigationIntent

/**
 * Yields the intent for the clicked release, then the navigation intent. The playlist holds only
 * the release when opened from similar items, otherwise all current suggestions.
 */
internal class PerformClickReleaseAction(
    private val viewModel: SearchViewModelImpl,
    private val item: ReleaseState,
    private val fromSimilar: Boolean,
) {
    suspend operator fun SequenceScope<NavigationIntent>.invoke() {
        // The bookmark intent is yielded before navigation, so consumers see it first.
        yield(viewModel.bookmarkController.createIntent(item))
        val source: PlaylistSource = if (fromSimilar) {
            PlaylistSource.ManyPlaylistSource(null, listOf(item))
        } else {
            // Suggestions are read at click time. A null value gives an empty playlist, and the
            // clicked item need not be in it.
            PlaylistSource.ManyPlaylistSource(null, viewModel.suggestionsFlow.value.orEmpty().map { it.releaseState })
        }
        yield(viewModel.navigationController.clickRelease(item, source))
    }
}
