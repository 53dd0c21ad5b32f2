/*
 * Exposes a VerticalSlideAnimator, built with the same holder and start state and false as its
 * last argument, as a ViewAnimation. It passes every call and property through to it, so the slot
 * it takes on the view follows the delegate's type.
 */
package app.animation2

import android.view.View

class TranslationAnimation(
        holder: AnimationState,
        show: Boolean
) : ViewAnimation {

    private val delegate = VerticalSlideAnimator(holder, show, false)

    override fun setVisible(visible: Boolean, animate: Boolean) =
            delegate.setVisible(visible, animate)

    override fun applyTo(view: View, value: Float, translationX: AnimationProperty, translationY: AnimationProperty, alpha: AnimationProperty) =
            delegate.applyTo(view, value, translationX, translationY, alpha)

    override val value: Float
        get() = delegate.value

    override val type: Int
        get() = delegate.type

}
