package itemclick

import app.media.ReleaseUiModel
import search.ui.SearchFragment

/**
 * The kinds of SearchFragmentItemClick that the app builds. 7: a release tapped in the search screen's
 * results grid.
 */
class SearchFragmentItemClick(
    private val fragment: SearchFragment,
    private val kind: Int,
) : (ReleaseUiModel) -> Unit {
    override fun invoke(release: ReleaseUiModel) {
        when (kind) {
            7 -> fragment.searchViewModel.onReleaseClick(release, false)
            else -> throw IllegalArgumentException("SearchFragmentItemClick kind $kind")
        }
    }
}
