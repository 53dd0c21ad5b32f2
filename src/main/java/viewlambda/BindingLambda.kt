package viewlambda

import app.media.ReleaseUiModel
import app.model.Anchor
import search.databinding.FragmentSearchBinding

/**
 * The kinds of BindingLambda that the app builds. 8: the search screen's hits, each release at its anchor,
 * into HitsView.
 */
class BindingLambda(
    private val binding: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            8 -> (binding as FragmentSearchBinding).hitsView.setReleases(value as List<Pair<Anchor, ReleaseUiModel>>)
            else -> throw IllegalArgumentException("BindingLambda kind $kind")
        }
    }
}
