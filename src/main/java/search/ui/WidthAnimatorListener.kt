/*
 * On each animation frame, applies the animator's Float value to the search transition in the
 * binding. It then stores the same value as the fragment's transitionProgress.
 */
package search.ui

import android.animation.ValueAnimator
import search.databinding.FragmentSearchBinding as SearchBinding

internal class WidthAnimatorListener (private val viewModel : SearchFragment, private val binding : SearchBinding) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate (animation : ValueAnimator) {
		val value = animation.animatedValue
		if (value is Float) {
			SearchFragment.applyTransition(binding, value)
			viewModel.transitionProgress = value
			return
		}
		// Any non-Float animated value, including null, ends the frame with a ClassCastException
		// that names the value's type.
		throw ClassCastException((value?.javaClass?.simpleName ?: "") + " can not be casted to " + Float::class.javaObjectType + '!')
	}
}
