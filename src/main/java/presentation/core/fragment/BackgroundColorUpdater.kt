/*
 * Pushes each frame of an integer alpha animation onto the owning fragment's overlay root as its
 * background colour.
 */
package presentation.core.fragment

import androidx.core.graphics.ColorUtils.setAlphaComponent
import android.animation.ValueAnimator

class BackgroundColorUpdater(
    val owner: CardAnimationFragment<*>
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // animatedValue is cast to Int, so this listener only fits ofInt animators such as the
        // 0..140 dim ones.
        val alpha = animator.animatedValue as Int
        // Black overlay dimmed by the animated alpha.
        val color = setAlphaComponent(-16777216, alpha)

        owner.requireContainerBinding().root.setBackgroundColor(color)
    }
}
