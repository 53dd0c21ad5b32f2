/*
 * Adapts a View to AnimatedTarget: height is read from the view, and each transform property is a
 * delegated var whose reads and writes go through what view.from returns for the matching
 * Animation key.
 */
package presentation.widget.link

import android.view.View
import app.animation2.Animation
import app.animation2.from

internal class ViewTransformProperties(private val view: View) : AnimatedTarget {
    /**
     * Read live on each call, so before layout it reports whatever view.height holds then.
     */
    override fun getHeight(): Int = view.height

    /**
     * These delegates are private; the overrides below are the only way other code reaches them.
     */
    private var scaleXValue: Float by view.from(Animation.scaleX)
    private var scaleYValue: Float by view.from(Animation.scaleY)
    private var translationXValue: Float by view.from(Animation.translationX)
    private var translationYValue: Float by view.from(Animation.translationY)
    private var alphaValue: Float by view.from(Animation.alpha)
    private var rotationValue: Float by view.from(Animation.rotation)

    override fun getScaleX(): Float = scaleXValue
    override fun setScaleX(value: Float) { scaleXValue = value }
    override fun getScaleY(): Float = scaleYValue
    override fun setScaleY(value: Float) { scaleYValue = value }
    override fun getTranslationX(): Float = translationXValue
    override fun setTranslationX(value: Float) { translationXValue = value }
    override fun getTranslationY(): Float = translationYValue
    override fun setTranslationY(value: Float) { translationYValue = value }
    override fun getAlpha(): Float = alphaValue
    override fun setAlpha(value: Float) { alphaValue = value }
    override fun getRotation(): Float = rotationValue
    override fun setRotation(value: Float) { rotationValue = value }

    /**
     * Progress is ignored here; only the transform setters affect the view.
     */
    override fun onProgress(progress: Float) {}
}
