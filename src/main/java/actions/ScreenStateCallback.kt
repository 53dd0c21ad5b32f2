package actions

import android.animation.ValueAnimator
import search.databinding.FragmentSearchBinding
import search.ui.SearchFragment
import search.ui.WidthAnimatorListener

/**
 * The kinds of ScreenStateCallback that the app builds. 3: SearchFragment's transition between the search
 * field (false) and the results (true): animates the fragment's transition progress towards 0 or 1
 * (WidthAnimatorListener applies each value), from where it stands.
 */
class ScreenStateCallback(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        when (kind) {
            3 -> {
                val fragment = target as SearchFragment
                val binding = payload as FragmentSearchBinding
                val end = if (value) 1f else 0f
                fragment.transitionAnimator?.cancel()
                if (fragment.transitionProgress == end) return
                fragment.transitionAnimator = ValueAnimator.ofFloat(fragment.transitionProgress, end).apply {
                    addUpdateListener(WidthAnimatorListener(fragment, binding))
                    start()
                }
            }
            else -> throw IllegalArgumentException("ScreenStateCallback kind $kind")
        }
    }
}
