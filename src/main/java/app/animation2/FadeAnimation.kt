/*
 * A BaseAnimation that writes its progress straight into the shared alpha, so progress 0 is
 * transparent and 1 is opaque.
 */
package app.animation2

import android.view.View

class FadeAnimation(
        holder: AnimationState,
        show: Boolean
) : BaseAnimation(holder, show) {

    override val type = 1

    override fun applyTo(view: View, value: Float, translationX: AnimationProperty, translationY: AnimationProperty, alpha: AnimationProperty) {
            alpha.value = value
    }

}
