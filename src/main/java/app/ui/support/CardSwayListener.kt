package app.ui.support

import android.animation.ValueAnimator
import com.google.android.material.card.MaterialCardView
import kotlin.math.PI
import kotlin.math.sin

class CardSwayListener(val host: GartaLioDialogFragment, val card: MaterialCardView) : ValueAnimator.AnimatorUpdateListener
{
    override fun onAnimationUpdate(animator: ValueAnimator)
    {
        // Two full sine periods over the animation, shifted by a quarter of PI
        val translationX = 4 * PI * animator.animatedValue as Float
        // The offset ranges from -0.5 to 1.5 times width/24. A 240px card sways between -5 and
        // 15px.
        @Suppress("MagicNumber")
        card.translationX = (host.requireContainerBinding().container.measuredWidth / 24f) * (0.5f - sin(translationX + (PI / 4))).toFloat()
    }
}
