package animation

import android.view.View
import app.animation2.ViewAnimation
import app.animation2.ViewAnimations

/** Where a view goes as it hides (and comes from as it shows); FADE only fades it. */
enum class AnimationDirection { FADE, OUT_TO_RIGHT, OUT_TO_LEFT, OUT_TO_TOP, OUT_TO_BOTTOM }

/** The view's animation of this direction, made on the first call. */
fun View.getOrCreateAnimation(direction: AnimationDirection): ViewAnimation =
    ViewAnimations.getOrCreateAnimation(this, direction)
