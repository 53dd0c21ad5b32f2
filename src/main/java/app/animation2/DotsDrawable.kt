/*
 * Draws every dot in the list as a circle whose size and opacity follow the dot's scale. The
 * radius grows in proportion to scale until it reaches 0.95, while the alpha fades with the cube
 * of scale.
 */
package app.animation2

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import app.network.SingletonFactory
import kotlin.math.pow
import muzika.foxy.vkmuzika.R

class DotsDrawable(context: Context) : Drawable() {

    private val paint: Paint =
        Paint().apply {
            // A color of -1 is opaque white; the alpha is overwritten per dot in draw.
            this.color = -1
            isAntiAlias = true
        }

    val dots: ArrayList<Dot> = ArrayList()

    private val radius: Int =
        context.resources.getDimensionPixelSize(
            R.dimen.chat_animation_dot_radius
        )

    private val lazyValue = lazy(SingletonFactory(9))

    override fun draw(canvas: Canvas) {

        dots.forEach { dot ->

            val alpha =
                INITIAL_VALUE - (dot.scale.pow(3f) * INITIAL_VALUE).toInt()

            paint.alpha = alpha

            // At scale 0.5 the circle is about 0.53 of the radius. At 0.95 or above it is the full
            // radius.
            val circleRadius = dot.scale.coerceAtMost(THRESHOLD) / THRESHOLD * radius

            canvas.drawCircle(
                dot.centerX,
                dot.centerY,
                circleRadius,
                paint
            )
        }
    }

    /**
     * Alpha and color filter cannot be set from outside; opacity comes only from each dot's scale.
     */
    override fun setAlpha(alpha: Int) =
        throw IllegalStateException("Unsupported operation")

    override fun setColorFilter(colorFilter: ColorFilter?) =
        throw IllegalStateException("Unsupported operation")

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int =
        PixelFormat.TRANSLUCENT

    /**
     * A new dot starts at scale 0, so it draws with radius 0 until its animator raises the scale.
     */
    class Dot(val centerX: Float, val centerY: Float) {

        var scale: Float = 0f
    }

    private companion object {
        private const val INITIAL_VALUE = 150
        private const val THRESHOLD = 0.95F
    }

}
