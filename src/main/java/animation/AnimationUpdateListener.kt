/*
 * Drives view properties on each ValueAnimator frame: the raw fraction goes through the config's
 * interpolator, then each configured property is lerped between its fixed target and a start value
 * read from the view, and written through ViewPropertyDelegates.
 */
package animation

import android.animation.ValueAnimator
import android.view.View
import interpolation.lerp

class AnimationUpdateListener(
    val config: AnimationConfig,
    val view: View,
    val scaleXTarget: Float,
    val properties: ViewPropertyDelegates,
    val scaleYTarget: Float,
    val alphaTarget: Float,
    val translationYTarget: Float,
    val translationXTarget: Float,
) : ValueAnimator.AnimatorUpdateListener
{
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        val animatedFraction = valueAnimator.animatedValue as Float
        // Skips negative fractions and also NaN, since any comparison with NaN is false.
        if (!(animatedFraction >= 0f)) return
        val interpolated = config.interpolator(animatedFraction)

        config.scaleX?.also { scaleX ->
            val start = scaleX(view)
            // Scale is floored at zero, so an overshooting interpolator giving -0.1 writes 0.
            properties.scaleX = lerp(interpolated, scaleXTarget, start).coerceAtLeast(0f)
        }

        config.scaleY?.also { scaleY ->
            val start = scaleY(view)
            properties.scaleY = lerp(interpolated, scaleYTarget, start).coerceAtLeast(0f)
        }

        config.alpha?.also { alpha ->
            val start = alpha(view)
            // Alpha is clamped to 0..1, whereas translations below stay unclamped.
            properties.alpha = lerp(interpolated, alphaTarget, start).coerceIn(0f, 1f)
        }

        config.translationY?.also { translationY ->
            val start = translationY(view)
            properties.translationY = lerp(interpolated, translationYTarget, start)
        }

        config.translationX?.also { translationX ->
            val start = translationX(view)
            properties.translationX = lerp(interpolated, translationXTarget, start)
        }
    }
}
