/*
 * Contract for building an AnimatorSet from a set flag, amplitude and duration within a
 * TransformGroup.
 */
package presentation.widget.link

import android.animation.AnimatorSet

interface AnimationStrategy {

  companion object {

    const val DEFAULT_STYLE = 0
  }

  fun createAnimation(set: Boolean, amplitude: Float, duration: Long, scope: TransformGroup): AnimatorSet
}
