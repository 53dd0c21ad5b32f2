/*
 * Maps progress 0..1 onto the card's scale and vertical offset, growing it from 95% while sliding
 * its top up from the overlay's bottom edge.
 */
package presentation.core.fragment

import android.animation.ValueAnimator
import com.google.android.material.card.MaterialCardView
import kotlin.math.PI
import kotlin.math.sin

class CardScaleUpdater(
    val card: MaterialCardView,
    val owner: CardAnimationFragment<*>
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress: Float = animator.animatedValue as Float
        val scale: Float = 0.05f * progress + 0.95f
        card.scaleX = scale
        card.scaleY = scale
        val scaleOverflowHeight: Int =
            (owner.requireContainerBinding().root.measuredHeight - card.top)
        // Example: progress 0 gives scale 0.95 and the full offset; 0.5 gives 0.975 and about 0.29
        // of it; 1 gives 1.0 and none.
        val translationMultiplier: Float = (1.0f - sin(progress * PI / 2.0f))
            .toFloat()
        card.translationY = scaleOverflowHeight.toFloat() * translationMultiplier
    }
}
