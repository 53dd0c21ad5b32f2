/*
 * On each animation frame, applies the animator's Float value to the search input transition in
 * the binding. It then stores the same value as the fragment's inputTransitionProgress.
 */
package search.ui

import android.animation.ValueAnimator
import search.databinding.FragmentSearchBinding as SearchBinding

internal class HeightAnimatorListener (private val viewModel : SearchFragment, private val binding : SearchBinding) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate (animation : ValueAnimator) {
		val value = animation.animatedValue
		if (value is Float) {
			SearchFragment.applyInputTransition(binding, value)
			viewModel.inputTransitionProgress = value
			return
		}
		// Any non-Float animated value, including null, ends the frame with a ClassCastException
		// that names the value's type.
		throw ClassCastException((value?.javaClass?.simpleName ?: "") + " can not be casted to " + Float::class.javaObjectType + '!')
	}
}
