/*
 * Hosts player content inside a frame that animates between filling the view and a smaller
 * rounded, outlined region. The view size and the responsive frame feed a LiveData mediator, whose
 * output and the first interaction rectangle build a ContainerState. That state maps
 * animationProgress to an on-screen rectangle and clip path, caching both until progress or corner
 * radius change. animateFullscreen springs the progress, and each step clears those caches, pushes
 * the state to listening children and redraws. draw clips children to the path, fades a black
 * backdrop and strokes the outline, and touches that start outside the frame are refused.
 */
package presentation.feature.player.container

import app.background.Rectangle
import app.model.FrameFit
import app.model.Point2d
import app.model.ScreenFit
import player.screen.PlayerScreen
import rects.isPointInside
import app.io.dpToPx

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.core.graphics.ColorUtils
import androidx.core.graphics.withClip
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.flow.MutableStateFlow

import kotlin.math.PI
import kotlin.math.sin

class PlayerContainerView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet, 0) {

    init {
        // ViewGroups skip their own draw by default, so without this the overridden draw, with its
        // clip and outline, would not run.
        setWillNotDraw(false)
    }

    private var strokeWidth = resources.getDimensionPixelSize(R.dimen.player_item_stroke_width).toFloat()
    private var strokeColor = Color.BLACK
    private var focusColor = Color.WHITE
    private val strokePaint = Paint().apply {
        color = strokeColor
        style = Paint.Style.STROKE
        strokeWidth = this.strokeWidth
    }
    /**
     * 0 means fullscreen and 1 means fully framed.
     */
    private var animationProgress = 0f
    private var cornerRadius = resources.getDimensionPixelSize(R.dimen.player_item_corner_radius).toFloat()
    /**
     * Set when a transition starts, not when it ends, so isFullscreen reports the mode being
     * animated toward.
     */
    private val fullscreenState = MutableStateFlow(true)
    val isFullscreen: Boolean get() = fullscreenState.value
    private val sizeFlow = MutableLiveData<Point2d<Float>>()
    private val responsiveFrameFlow = MutableLiveData<FrameFit>(
        FrameFit.FixedAspectRatio(
            Rectangle(1f, 0.5625f),
            ScreenFit.FitIntoScreen(Rectangle.UNIT)
        )
    )
    /**
     * Pairs the latest size with the frame fit and emits nothing until a size has arrived.
     */
    private val responsiveFrameMediator = MediatorLiveData<Pair<Point2d<Float>, FrameFit>>()
        .apply {
            val update = { _: Any? ->
                val size = sizeFlow.value
                if (size != null) {
                    value = size to responsiveFrame
                }
            }
            addSource(sizeFlow, update)
            addSource(responsiveFrameFlow, update)
            // MediatorLiveData listens to its sources only while it has an active observer, so
            // this empty observer keeps it updating without a lifecycle owner.
            observeForever {}
        }
    /**
     * Must stay non-empty, because the container state takes its first element as the framed
     * target.
     */
    private val interactionRectFlow: MutableLiveData<List<Rectangle>> = MutableLiveData(listOf(Rectangle.UNIT))
    private val containerStateLiveData = MediatorLiveData<ContainerState>()
        .apply {
            // This initial value lets the containerState getter's non-null assertion hold before
            // any size is known.
            value = ContainerState(Rectangle.UNIT, Rectangle.UNIT, 1f, 0f, 0f)
            val update = { _: Any? ->
                val layout = responsiveFrameMediator.value
                if (layout != null) {
                    // Only the size is used, so the whole view becomes the fullscreen rectangle,
                    // with scale end 1 and offsets 0.
                    val (size, _) = layout
                    value = ContainerState(
                        Rectangle(0f, 0f, size.x, size.y),
                        interactionRect.first(),
                        1f,
                        0f,
                        0f
                    )
                }
            }
            addSource(responsiveFrameMediator, update)
            addSource(interactionRectFlow, update)
            observeForever {}
        }

    inner class ContainerState(
        val totalRect: Rectangle,
        val clipRect: Rectangle,
        val progressEnd: Float,
        val offsetX: Float,
        val offsetY: Float
    ) {
        val clipPath = Path()
        /**
         * Both flags must be cleared whenever animationProgress or cornerRadius changes.
         */
        var cacheValid = false
        var pathValid = false
        var cachedRect = Rectangle.UNIT

        /**
         * Example: start 0, end 200 at progress 0.5 gives 100.
         */
        fun lerp(start: Float, end: Float) =
            animationProgress * end + (1 - animationProgress) * start

        fun computeRect(): Rectangle {
            if (cacheValid) return cachedRect
            // Each edge is scaled around the center of the view.
            val left = (lerp(totalRect.left, clipRect.left) - measuredWidth / 2f) * progress() + measuredWidth / 2f
            val top = (lerp(totalRect.top, clipRect.top) - measuredHeight / 2f) * progress() + measuredHeight / 2f
            val right = (lerp(totalRect.right, clipRect.right) - measuredWidth / 2f) * progress() + measuredWidth / 2f
            val bottom = (lerp(totalRect.bottom, clipRect.bottom) - measuredHeight / 2f) * progress() + measuredHeight / 2f

            cacheValid = true

            return Rectangle(
                left + animationProgress * offsetX,
                top + animationProgress * offsetY,
                right + animationProgress * offsetX,
                bottom + animationProgress * offsetY,
            ).also {
                cachedRect = it
            }
        }

        /**
         * The scale runs from 1 at fullscreen to progressEnd when framed.
         */
        fun progress() = lerp(1f, progressEnd)

        val animationProgress: Float get() = this@PlayerContainerView.animationProgress
    }

    private val containerState
        get() = containerStateLiveData.value!!

    /**
     * Caches are cleared before children are notified, so listeners calling computeRect see the
     * new rectangle.
     */
    private fun setAnimationProgress(value: Float) {
        animationProgress = value
        containerState.cacheValid = false
        containerState.pathValid = false
        updateChildren()

        postInvalidateOnAnimation()
    }

    /**
     * This only clears caches, and the new radius appears on the next draw.
     */
    private fun setCornerRadius(value: Float) {
        cornerRadius = value
        containerState.cacheValid = false
        containerState.pathValid = false
    }

    private fun setFullscreen(value: Boolean) {
        fullscreenState.value = value
    }

    private var transitionAnimator: SpringAnimation? = null

    private fun setStrokeWidth(value: Float) {
        strokeWidth = value
        strokePaint.strokeWidth = value
    }

    /**
     * Only direct children are visited.
     */
    fun updateChildren() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ContainerStateListener) {
                child.onContainerStateChanged(containerState)
            }
        }
    }

    /**
     * At progress 0 every touch passes through. Otherwise an ACTION_DOWN outside the rectangle
     * returns false without dispatch, so the rest of that gesture never reaches the children.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (animationProgress <= 0f) return super.dispatchTouchEvent(ev)
        return (ev.action != MotionEvent.ACTION_DOWN || containerState.computeRect().isPointInside(ev.x, ev.y)) &&
            super.dispatchTouchEvent(ev)
    }

    override fun draw(canvas: Canvas) {
        val color = focusColor

        // The backdrop fades from opaque black to transparent along a sine curve, fastest near
        // progress 0.
        canvas.drawColor(
            ColorUtils.blendARGB(Color.BLACK, Color.TRANSPARENT, sin(animationProgress * PI / 2).toFloat())
        )

        val containerState = containerState
        val pathValid = containerState.pathValid
        val clipPath = containerState.clipPath

        if (!pathValid) {
            val rect = containerState.computeRect()
            // Corners grow from square to the full radius, for example radius 24 at progress 0.5
            // gives 12.
            val innerCornerRadius = containerState.lerp(0f, cornerRadius).coerceAtLeast(0f)

            clipPath.apply {
                reset()
                addRoundRect(
                    rect.left,
                    rect.top,
                    rect.right,
                    rect.bottom,
                    innerCornerRadius,
                    innerCornerRadius,
                    Path.Direction.CW
                )
            }

            containerState.pathValid = true
        }

        canvas.withClip(clipPath) {
            super.draw(this)
            if (isFocused) {
                // The focus tint alpha scales with progress up to 80 of 255.
                drawColor(ColorUtils.setAlphaComponent(color, (animationProgress * 80f).toInt()))
            }
        }

        val strokeAlpha = (animationProgress * 255f).toInt()

        strokePaint.apply {
            this.color = strokeColor
            this.alpha = strokeAlpha
        }
        // The wide stroke in strokeColor sits under the normal one in focusColor; both are centred
        // on the path, so a band of the outer colour shows on each side.
        if (isFocused) {
            strokePaint.strokeWidth = this.strokeWidth * 3
            canvas.drawPath(clipPath, strokePaint)
            strokePaint.apply {
                this.color = color
                strokeWidth = this@PlayerContainerView.strokeWidth
                this.alpha = strokeAlpha
            }
            canvas.drawPath(clipPath, strokePaint)
        } else {
            strokePaint.strokeWidth = this.strokeWidth
            canvas.drawPath(clipPath, strokePaint)
        }
    }

    var interactionRect: List<Rectangle>
        get() = interactionRectFlow.value!!
        set(value) {
            interactionRectFlow.value = value
        }

    var responsiveFrame: FrameFit
        get() = responsiveFrameFlow.value!!
        set(value) {
            responsiveFrameFlow.value = value
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancelling ends the spring as cancelled, so onEnd receives true and progress stays at
        // its last step.
        transitionAnimator?.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeFlow.value = Point2d(w.toFloat(), h.toFloat())
    }

    fun setFrame(frame: PlayerScreen.Frame) {
        setCornerRadius(frame.shape.cornerRadius.dpToPx(context))
        val outline = frame.outline
        setStrokeWidth(outline?.width?.dpToPx(context) ?: 0f)
        strokeColor = outline?.color?.argb ?: Color.BLACK
        focusColor = outline?.colorFocused?.argb ?: Color.WHITE
    }

    /**
     * Nothing happens if this mode is already set or already the target. onEnd receives whether
     * the spring was cancelled.
     */
    fun animateFullscreen(isFullscreen: Boolean, onEnd: (Boolean) -> Unit) {
        if (this.isFullscreen != isFullscreen) {
            setFullscreen(isFullscreen)

            val toValue = if (isFullscreen) 0f else 1f

            // The running spring is sent to its end value first, so two springs never write
            // progress at once.
            transitionAnimator?.skipToEnd()

            // The spring works in thousandths, so its default minimum visible change of one unit
            // equals 0.001 of progress; for example, progress 0.3 starts at 300.
            val newAnimator = SpringAnimation(FloatValueHolder(animationProgress * 1000f))
            val springForce = SpringForce(1000f * toValue)
            // A damping ratio of 1 is critical damping, so progress does not overshoot past 0 or
            // 1.
            springForce.setDampingRatio(1f)
            springForce.setStiffness(200f)
            newAnimator.setSpring(springForce)

            newAnimator.apply {
                addUpdateListener { _, value, _ ->
                    setAnimationProgress(value / 1000f)
                }

                addEndListener { _, cancelled, _, _ ->
                    if (!cancelled) {
                        // The spring stops within a threshold of its target, so progress is
                        // snapped to the exact value.
                        setAnimationProgress(toValue)
                    }
                    onEnd(cancelled)
                }

                start()
            }

            transitionAnimator = newAnimator.apply {
                start()
            }
        }
    }
}
