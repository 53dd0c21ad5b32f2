/*
 * Holds one view's shared translation and alpha values, which start from the view's own values
 * when it is built. On each pass, every registered animation writes into these values, and the
 * results are then copied onto the view.
 */
package app.animation2

import android.view.View

class AnimationState(private val view: View) {
    val animations = mutableListOf<ViewAnimation>()
    val x = AnimationProperty(view.translationX)
    val y = AnimationProperty(view.translationY)
    val alpha = AnimationProperty(view.alpha)

    init {
        view.visibility = View.VISIBLE
        // The slides move by the view's size, so a new size is applied at once.
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> applyToView() }

    }

    fun applyToView() {
        var visibility = true
        animations.forEach {
            // The view stays visible only while every animation's progress is at least 0.001, so
            // one fully hidden animation hides the view.
            visibility = visibility && (it.value >= 0.001F)
            it.applyTo(view, it.value, x, y, alpha)
        }

        view.translationX = x.value
        view.translationY = y.value
        view.alpha = alpha.value

        view.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
    }

}
