package screens

import android.animation.ValueAnimator
import app.keyword.SearchSuggestion
import search.databinding.FragmentSearchBinding
import search.ui.HeightAnimatorListener
import search.ui.SearchFragment
import suggestions.SearchSuggestionsAdapter

/**
 * The kinds of SuggestionsLambda that the app builds. 1: SearchFragment's suggestions: the list goes to the
 * suggestions' adapter, and the input transition moves to the suggestions (1) while there are any, back to
 * the hits (0) when there are none (HeightAnimatorListener applies each value).
 */
class SuggestionsLambda(
    private val binding: FragmentSearchBinding,
    private val adapter: SearchSuggestionsAdapter,
    private val fragment: SearchFragment,
    private val kind: Int,
) : (List<SearchSuggestion>) -> Unit {
    override fun invoke(suggestions: List<SearchSuggestion>) {
        when (kind) {
            1 -> {
                adapter.submitList(suggestions)
                val end = if (suggestions.isEmpty()) 0f else 1f
                fragment.inputAnimator?.cancel()
                if (fragment.inputTransitionProgress == end) return
                fragment.inputAnimator = ValueAnimator.ofFloat(fragment.inputTransitionProgress, end).apply {
                    addUpdateListener(HeightAnimatorListener(fragment, binding))
                    start()
                }
            }
            else -> throw IllegalArgumentException("SuggestionsLambda kind $kind")
        }
    }
}
