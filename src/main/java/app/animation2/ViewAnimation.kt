/*
 * Contract for one animation on a view: its progress is handed to applyTo, which writes into the
 * view's shared translation and alpha properties.
 */
package app.animation2

import android.view.View

interface ViewAnimation {
    val value: Float
    val type: Int
    fun setVisible(visible: Boolean, animate: Boolean)
    fun applyTo(
        view: View,
        value: Float,
        translationX: AnimationProperty,
        translationY: AnimationProperty,
        alpha: AnimationProperty
    )
}
