/*
 * Draws horizontal progress bars made of layered line segments. Each ProgressTrack has a
 * full-width base paint and a list of Segments, each drawn from the left edge to its progress
 * fraction. ProgressStyle builds one such track with fill, background and thumb segments and
 * recolours it from a ProgressBar2 model. Bars added with addBar are observed through their
 * invalidations LiveData, so a change posted there reaches the view.
 */
package presentation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.MutableLiveData
import arrow.core.NonEmptyList
import androidx.core.graphics.ColorUtils
import presentation.widget.link.ProgressViewInvalidator
import player.screen.ProgressBar2

open class ProgressView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : this(context, attrs, 0)

    val bars = mutableListOf<ProgressTrack>()
    private val changeListener = ProgressViewInvalidator(this)

    fun addBar(bar: ProgressTrack) {
        // observeForever is not tied to a lifecycle, and no method here removes a bar or its
        // observer.
        bar.invalidations.observeForever(changeListener)
        bars += bar
        invalidate()
    }

    final override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val startX = paddingLeft.toFloat()
        val endX = (measuredWidth - paddingRight).toFloat()
        // All bars share one line through this y value.
        val lineY = (measuredHeight - paddingBottom) / 2f
        bars.forEach { track ->
            canvas.drawLine(
                startX, lineY,
                endX, lineY, track.paint
            )
            // Segments are drawn last to first, so the first segment ends up on top. A segment at
            // zero progress draws nothing.
            track.segments.all.reversed().forEach { item ->
                if (item.progress > 0f) {
                    // The end x scales the span; for example, startX 10, endX 210 and progress
                    // 0.25 end at 60.
                    canvas.drawLine(
                        startX, lineY,
                        (endX - startX) * item.progress + startX, lineY,
                        item.paint
                    )
                }
            }
        }

    }

    class ProgressTrack(
        val paint: Paint,
        val segments: NonEmptyList<Segment>,
    ) {
        data class Segment(
            var progress: Float,
            val paint: Paint
        )

        /**
         * Setting a value notifies the observer registered in addBar.
         */
        val invalidations = MutableLiveData<Unit>()

    }

    class ProgressStyle(context: Context) {

        val strokeWidth: Float = context.resources.getDimensionPixelSize(
            2131166337
        ).toFloat()
        val density = context.resources.displayMetrics.density

        val fillSegment = ProgressTrack.Segment(
            0f,
            Paint().apply {
                color = Color.WHITE
                strokeCap = Paint.Cap.ROUND
                strokeWidth = this@ProgressStyle.strokeWidth
            }
        )

        val backgroundSegment = ProgressTrack.Segment(
            0f,
            Paint().apply {
                color = Color.BLACK
                strokeCap = Paint.Cap.ROUND
                strokeWidth = this@ProgressStyle.strokeWidth
            }
        )

        /**
         * Starts at full progress, so it is drawn first and covers the whole line beneath the
         * background and fill.
         */
        val thumbSegment = ProgressTrack.Segment(
            1f,
            Paint().apply {
                color = Color.BLACK
                strokeCap = Paint.Cap.ROUND
                strokeWidth = this@ProgressStyle.strokeWidth
            }
        )

        val track: ProgressTrack = ProgressTrack(
            Paint().apply {
                color = Color.WHITE
                strokeCap = Paint.Cap.ROUND
                strokeWidth = this@ProgressStyle.strokeWidth
            },
            NonEmptyList(fillSegment, mutableListOf(
                backgroundSegment, thumbSegment
            ))

        )

        fun applyStyle(progressBar: ProgressBar2) {
            fillSegment.paint.color = progressBar.progressColor.argb
            thumbSegment.paint.color = progressBar.backgroundColor.argb
            backgroundSegment.paint.color =
                ColorUtils.blendARGB(progressBar.backgroundColor.argb, progressBar.progressColor.argb, 0.4f)
            track.paint.color = progressBar.borderColor.argb
            track.paint.strokeWidth =
                strokeWidth + progressBar.borderWidth * density * 2
            track.invalidations.value = Unit
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
