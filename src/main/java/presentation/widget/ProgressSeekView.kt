/*
 * Seek bar view group that centres a ProgressView track and a LinkImageView thumb. At draw time it
 * shifts the thumb along the usable width by scrubberPositionProgress. Touch, focus and D-pad
 * input drive a scrubbing state and report fractional progress to a SeekController, which must be
 * assigned before any input arrives. Entering or leaving scrubbing animates scrubberExpandProgress
 * between 0 and 1. That value interpolates the thumb's scale and, when the thumb has no drawable,
 * the radius and stroke of a fallback circle drawn in seekBarModel colours. A TransformGroup over
 * AnimatedDecorState supplies an extra scale factor.
 */
package presentation.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.Lifecycle
import animation.AnimatableProperty
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.max
import kotlin.math.roundToInt
import pelvorix.asset.serialization.toLifecycleStateFlow
import presentation.widget.link.AnimatedTarget
import presentation.widget.link.TransformGroup
import player.screen.SeekBar
import ui.lifecycle.LifecycleViewGroup
import util.Easing

open class ProgressSeekView(
    context: Context, attributeSet: AttributeSet?, defaultState: Int
) : LifecycleViewGroup(context, attributeSet, defaultState) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Resting and pressed pixel dimensions. sizePx also fixes the thumb's measured size, and
     * sizePressedPx sets the height requested in onMeasure.
     */
    data class Decor(
        val sizePx: Float,
        val sizePressedPx: Float,
        val radiusPx: Float,
        val radiusPressedPx: Float,
        val strokeWidthPx: Float,
        val strokeWidthPressedPx: Float
    )

    /**
     * Maps AnimatedTarget's scale and alpha channels onto size, sizePressed and radiusPressed, and
     * each setter schedules a redraw. Drawing uses the smaller of the two scales.
     */
    inner class AnimatedDecorState : AnimatedTarget {
        var size = 1f
        private var rotation = 0f
        var sizePressed = 1f
        var radiusPressed = 0f

        override fun getAlpha(): Float = radiusPressed

        override fun getScaleX(): Float = size
        override fun getScaleY(): Float = sizePressed
        // Reports decor.radiusPx truncated to an int, not a laid-out height.
        override fun getHeight(): Int {
                return decor.radiusPx.toInt()
            }

        override fun setAlpha(alpha: Float) {
            this.radiusPressed = alpha
            postInvalidateOnAnimation()
        }

        override fun setScaleX(scaleX: Float) {
            this.size = scaleX
            postInvalidateOnAnimation()
        }

        override fun setScaleY(scaleY: Float) {
            this.sizePressed = scaleY
            postInvalidateOnAnimation()
        }

        override fun setTranslationY(translationY: Float) {}

        // Translations are ignored like translationY; the thumb's position comes from the progress.
        override fun getTranslationX(): Float = 0f
        override fun setTranslationX(value: Float) {}
        override fun getTranslationY(): Float = 0f
        override fun onProgress(progress: Float) {}

        override fun getRotation(): Float = rotation

        override fun setRotation(rotation: Float) {
            this.rotation = rotation
            postInvalidateOnAnimation()
        }
    }

    /**
     * lateinit, so touch or key input before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: SeekController

    /**
     * Measurement reads these sizes, so a new value forces a layout pass.
     */
    var decor = Decor(100F, 150F, 100F, 150F, 10F, 25F)
        set(value) {
            field = value
            requestLayout()
        }

    val progressView: ProgressView
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val springHelper = TransformGroup(AnimatedDecorState())
    val thumbView: LinkImageView

    open var seekBarModel: SeekBar? = null


    /**
     * 0 means resting and 1 means fully pressed. It is written only through
     * setScrubberExpandAnimationProgress, directly or by the animator.
     */
    var scrubberExpandProgress = 0F

    var expandAnimator: Animator? = null

    private var scrubberExpanded = false

    /**
     * Not clamped on assignment. draw and drawChild clamp it to 0..1 before use.
     */
    var scrubberPositionProgress: Float = 0F
        set(value) {
            field = value
            postInvalidateOnAnimation()
        }

    /**
     * Internal so that ProgressSeekListener can check it before moving the scrubber.
     */
    internal var scrubbing = false

    /**
     * Last progress from touch or a commit. Enter and focus loss reuse it to finish a scrub.
     */
    private var lastTouchProgress = 0F

    private val scrubberExpandProperty = ScrubberExpandProperty()

    private fun setScrubberExpandAnimationProgress(progress: Float) {
        scrubberExpandProgress = progress
        postInvalidateOnAnimation()
    }

    /**
     * Animates only on an actual change, so repeated calls with the same value leave a running
     * animation alone.
     */
    private fun setScrubberExpanded(expanded: Boolean) {
        val wasExpanded = scrubberExpanded
        scrubberExpanded = expanded
        if (wasExpanded != expanded) {
            if (expanded) {
                animateScrubberExpanded(1F)
            } else {
                animateScrubberExpanded(0F)
            }
        }
    }

    private fun setScrubbing(value: Boolean) {
        scrubbing = value
        setScrubberExpanded(value)
    }

    /**
     * The fallback circle is drawn only when the thumb has no drawable and seekBarModel is set.
     * The border is painted first as a larger circle, and the progress colour covers its centre.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (thumbView.getDrawable() == null) {
            val seekMeter: SeekBar? = seekBarModel
            if (seekMeter != null) {
                val scaleY = springHelper.getScaleX().coerceAtMost(springHelper.getScaleY())
                val clamp = scrubberPositionProgress.coerceIn(0F..1F)
                // With a usable width of 200, paddingLeft 16 and progress 0.5, the centre x is
                // 116.
                val x = getUsableWidth() * clamp + paddingLeft
                val y = ((measuredHeight - paddingBottom) - paddingTop) / 2F + paddingTop.toFloat()
                // With the default decor and a scale of 1, the inner radius runs from 100 at rest
                // to 150 when expanded. The outer radius adds the stroke, giving 110 and 175.
                val easing = Easing.interpolate(scrubberExpandProgress, decor.radiusPx, decor.radiusPressedPx) * scaleY
                val easing2 = Easing.interpolate(scrubberExpandProgress, decor.strokeWidthPx, decor.strokeWidthPressedPx)
                val paint = paint
                paint.color = seekMeter.progressBar.borderColor.argb
                canvas.drawCircle(x, y, easing2 + easing, paint)
                paint.color = seekMeter.progressBar.progressColor.argb
                canvas.drawCircle(x, y, easing, paint)
            }
        }
    }

    /**
     * Only the thumb is transformed. onLayout centres it, so it is translated to centre on the
     * progress x and then scaled about its own centre.
     */
    override fun drawChild(canvas: Canvas, childView: View, drawingTime: Long): Boolean {
        if (childView == thumbView) {
            val save = canvas.save()
            val clamp = scrubberPositionProgress.coerceIn(0F..1F)
            val paddingLeft = getUsableWidth() * clamp + paddingLeft

            val thumbView = childView as LinkImageView
            val thumbLeft = paddingLeft - thumbView.width / 2F

            val scaleX = springHelper.getScaleX().coerceAtMost(springHelper.getScaleY())
            // With the default decor, the scale runs from 1 to 150/100 = 1.5 as expansion
            // completes.
            val interpolate2 = Easing.interpolate(scrubberExpandProgress, 1F, decor.sizePressedPx / decor.sizePx)
            val scaleFactor = interpolate2 * scaleX
            canvas.translate(thumbLeft - thumbView.left, 0F)
            canvas.scale(
                scaleFactor,
                scaleFactor,
                (thumbView.left + thumbView.width / 2F),
                (thumbView.top + thumbView.height / 2F)
            )
            val drawChild = super.drawChild(canvas, childView, drawingTime)
            // Restoring the saved canvas keeps the translate and scale from leaking into other
            // children.
            canvas.restoreToCount(save)
            return drawChild
        }
        return super.drawChild(canvas, childView, drawingTime)
    }


    private val focusedFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun onInit() {
        super.onInit()

        var focused: Boolean? = null
        toLifecycleStateFlow(
            focusedFlow,
            Lifecycle.State.STARTED
        ) {
            focused = it
        }
    }

    /**
     * Clearing the scrubbing state first collapses the scrubber before the controller hears about
     * the stop.
     */
    private fun commitScrub(value: Float, cancelled: Boolean) {
        setScrubbing(false)
        lastTouchProgress = value
        controller.onSeekStop(value, cancelled)
    }

    /**
     * Horizontal space between the paddings, and the basis for every progress-to-x conversion.
     */
    protected fun getUsableWidth(): Float {
        return (measuredWidth - paddingRight - paddingLeft).toFloat()
    }

    private val interpolator = AccelerateDecelerateInterpolator()

    /**
     * When laid out, cancels any running animation and animates from the current value over 300
     * ms, so reversing midway has no jump. Before layout, it jumps straight to the target.
     */
    fun animateScrubberExpanded(desiredProgress: Float) {
        if (isLaidOut) {
            expandAnimator?.cancel()

            val expAnimator = ObjectAnimator.ofFloat(
                this, scrubberExpandProperty,
                scrubberExpandProgress, desiredProgress
            )
            expAnimator.duration = 300L
            expAnimator.interpolator = interpolator
            expAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Cleared only if no newer animator has replaced this one, so a cancelled
                    // animation cannot null out its successor.
                    if (expandAnimator == animator) {
                        expandAnimator = null
                    }
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}
            })
            expAnimator.start()
            expandAnimator = expAnimator
            return
        }
        setScrubberExpandAnimationProgress(desiredProgress)
    }

    override fun onDetachedFromWindow() {
        val animator = expandAnimator
        // Ending the animator jumps it to its final value, so the scrubber is never left half
        // expanded after detach.
        animator?.end()
        super.onDetachedFromWindow()
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Losing focus during a scrub commits the last touch position as a completed seek.
        if (scrubbing && !gainFocus) {
            commitScrub(lastTouchProgress, false)
        }
        val focused = gainFocus || isFocused()
        focusedFlow.value = focused
    }

    override fun onKeyDown(keyCodeId: Int, event: KeyEvent?): Boolean {
        if (isEnabled) {
            when (keyCodeId) {
                // Enter and D-pad centre act only while scrubbing; otherwise the key falls through
                // to super.
                KEYCODE_ENTER, KEYCODE_DPAD_CENTER -> {
                    if (scrubbing) {
                        commitScrub(lastTouchProgress, false)
                        return true
                    }
                }

                KEYCODE_DPAD_RIGHT -> {
                    // Steps by a tenth of the track and clamps, so 0.95 becomes 1. It reports a
                    // stop without any preceding start.
                    commitScrub((scrubberPositionProgress + 0.1f).coerceIn(0F, 1F), false)
                    return true
                }

                KEYCODE_DPAD_LEFT -> {
                    commitScrub((scrubberPositionProgress - 0.1f).coerceIn(0F, 1F), false)
                    return true
                }
            }
        }


        return super.onKeyDown(keyCodeId, event)
    }

    /**
     * Both children are centred in the view. The thumb's horizontal position is applied later in
     * drawChild rather than here.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childTop = ((measuredHeight - progressView.measuredHeight) / 2)
        val childLeft = ((measuredWidth - progressView.measuredWidth) / 2)
        progressView.layout(
            childLeft,
            childTop,
            progressView.measuredWidth + childLeft,
            progressView.measuredHeight + childTop
        )
        val top2 = ((measuredHeight - thumbView.measuredHeight) / 2)
        val left2 = ((measuredWidth - thumbView.measuredWidth) / 2)
        thumbView.layout(
            left2,
            top2,
            thumbView.measuredWidth + left2,
            thumbView.measuredHeight + top2
        )
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)

        val width = MeasureSpec.getSize(widthSpec)

        MeasureSpec.getMode(widthSpec)

        val sizePressedPx = decor.sizePressedPx.roundToInt()

        // Asks for the padding plus the pressed size, but no less than minimumHeight. With 8 px
        // padding on each side and the default decor, that is 166.
        val measuredHeight: Int =
            max(paddingTop + sizePressedPx + paddingBottom, minimumHeight)

        val measuredHeight2 = MeasureSpec.getSize(heightSpec)
        // Mode 0 is UNSPECIFIED and keeps the desired height. EXACTLY uses the spec size, and
        // AT_MOST caps the height, so 166 under AT_MOST 120 becomes 120.
        val size3 = if (MeasureSpec.getMode(heightSpec) != 0) {
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ||
                measuredHeight > measuredHeight2
            ) measuredHeight2 else measuredHeight
        } else measuredHeight

        setMeasuredDimension(width, size3)

        // The track gets exactly the padded content box, and the thumb then gets an exact sizePx
        // square.
        var specWrapped: Int = MeasureSpec.makeMeasureSpec(
            measuredWidth - paddingLeft - paddingRight,
            MeasureSpec.EXACTLY
        )
        val specWrapped2: Int = MeasureSpec.makeMeasureSpec(
            size3 - paddingTop - paddingBottom,
            MeasureSpec.EXACTLY
        )

        progressView.measure(specWrapped, specWrapped2)
        specWrapped = MeasureSpec.makeMeasureSpec(decor.sizePx.roundToInt(), MeasureSpec.EXACTLY)

        thumbView.measure(specWrapped, specWrapped)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handled = false
        // Clamped at 0 only from below, so a touch past the right edge gives progress above 1. For
        // example, x 300 with padding 16 and width 200 gives 1.42.
        val progress = (event.x - paddingLeft).coerceAtLeast(0f) / getUsableWidth()
        when (event.getAction()) {
            ACTION_DOWN -> {
                // A scrub starts only from a touch inside the padded content box of an enabled
                // view.
                if (isEnabled &&
                    event.getX() >= paddingLeft
                    && event.getX() <= measuredWidth.toFloat() - paddingRight
                    && event.getY().toInt() >= paddingTop
                    && event.getY().toInt() <= measuredHeight - paddingBottom
                ) {
                    setScrubbing(true)
                    handled = true
                    lastTouchProgress = progress
                    controller.onSeekStart(progress)
                }
            }

            ACTION_MOVE -> {
                if (scrubbing) {
                    lastTouchProgress = progress
                    controller.onSeekProgress(progress)
                    handled = true
                }
            }

            ACTION_CANCEL, ACTION_UP -> {
                if (scrubbing) {
                    // ACTION_CANCEL is reported as a cancelled stop, and ACTION_UP as a completed
                    // one.
                    commitScrub(progress, event.action == ACTION_CANCEL)
                    handled = true
                }
            }
        }
        // On a handled down or up, asks the parent not to intercept, so scrolling containers do
        // not take over the drag.
        if (handled && event.getAction() != ACTION_MOVE) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        // Pressed only during an active scrub, so it clears once an up or cancel ends scrubbing.
        setPressed((handled && scrubbing))

        return handled
    }

    /**
     * Lets ObjectAnimator read and write scrubberExpandProgress through a cast. Writes go through
     * the setter that also invalidates.
     */
    class ScrubberExpandProperty : AnimatableProperty() {
        override fun get(obj: Any): Float {
            return (obj as ProgressSeekView).scrubberExpandProgress
        }

        override fun setValue(obj: Any, value: Float) {
            (obj as ProgressSeekView).setScrubberExpandAnimationProgress(value)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Runs after the property initializers above it. Drawing is enabled so draw() paints the
     * fallback circle, and clipping is disabled so the scaled thumb and ring can spill past the
     * bounds and padding.
     */
    init {
        paint.isAntiAlias = true
        val progressView = ProgressView(context)
        addView(progressView)
        this.progressView = progressView
        val thumbView = LinkImageView(context)
        addView(thumbView)
        this.thumbView = thumbView
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Values are fractions of the track width. A touch sequence sends start, then moves, then
     * stop, while D-pad steps send only stop.
     */
    interface SeekController {
        fun onSeekProgress(value: Float)
        fun onSeekStart(value: Float)
        fun onSeekStop(value: Float, cancelled: Boolean)
    }
}
