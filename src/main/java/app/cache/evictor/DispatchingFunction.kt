package app.cache.evictor

import app.media.ReleaseUiModel
import search.ui.SearchFragment

/**
 * The kinds of DispatchingFunction that the app builds. 6: a release tapped among the search screen's hits
 * (HitsView's click listener).
 */
class DispatchingFunction(
    private val target: Any,
    private val kind: Int,
) : (ReleaseUiModel) -> Unit {
    override fun invoke(release: ReleaseUiModel) {
        when (kind) {
            6 -> (target as SearchFragment).searchViewModel.onReleaseClick(release, true)
            else -> throw IllegalArgumentException("DispatchingFunction kind $kind")
        }
    }
}
