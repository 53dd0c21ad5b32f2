/*
 * Holds an animation's easing function plus optional per-property start-value readers;
 * AnimationUpdateListener animates only the properties whose reader is non-null, and @JvmField
 * exposes the presets as static fields.
 */
package animation

import android.view.View
import app.di3.DiBindingLambda as LambdaGroup

data class AnimationConfig(
    val interpolator: (Float) -> Float = FloatIdentity,
    val translationY: (View.() -> Float)? = null,
    val translationX: (View.() -> Float)? = null,
    val scaleX: (View.() -> Float)? = null,
    val scaleY: (View.() -> Float)? = null,
    val alpha: (View.() -> Float)? = null
) {
    companion object {
        @JvmField
        val DEFAULT = LambdaGroup(25)

        @JvmField
        val ZERO_VIEW_FLOAT = LambdaDispatcher(0)

    }
}
