/*
 * A horizontally draggable image button that rests at one end of a track and calls performClick
 * when a drag carries it out of the band between that rest position and the threshold.
 * onTouchEvent moves slideTranslationX by the difference of two dampened offsets and clamps it
 * between the rest position and zero. On release, a tap starts a wobble spring and anything else
 * starts a spring back to rest. Both springs are held in slideAnimation, so a new touch, a new
 * animation or detaching cancels or finishes the old one. The track is mirrored when exactly one
 * of RTL layout and the reversed flag holds.
 */
package presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.animation2.Animation
import app.animation2.from
import presentation.widget.link.SliderProgressListener
import presentation.widget.link.SliderStateListener
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign
import kotlin.math.sin

/**
 * [LinkImageButtonView] that can be dragged horizontally by the user. Dragging it out of the threshold
 * range executes [performClick]. A tap plays a wobble animation; otherwise releasing the view springs it
 * back to its resting position.
 */
class LinkSliderButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : LinkImageButtonView(context, attrs, 0) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Negative, so in the unmirrored direction the threshold lies left of zero; its size comes
     * from a dimension resource.
     */
    private val thresholdDistance = -context.resources
        .getDimensionPixelSize(2131165271)
        .toFloat()

    /**
     * Also negative; in the unmirrored direction this is the resting position, left of zero.
     */
    private val slideDistance = -context.resources
        .getDimensionPixelSize(2131165268)
        .toFloat()

    private var slideTranslationX: Float by from(Animation.translationX)

    /**
     * == and != share precedence and bind left to right, so this reads (RTL) != reversed, which
     * mirrors only when exactly one holds; the far end of travel is zero either way.
     */
    private fun getMaxTranslationX() = if (layoutDirection == View.LAYOUT_DIRECTION_RTL != reversed) -0f else 0f

    /**
     * Despite the name, this is the resting position: slideDistance (negative) normally, and its
     * positive mirror when flipped.
     */
    private fun getMinTranslationX() = if (layoutDirection == View.LAYOUT_DIRECTION_RTL != reversed) -slideDistance else slideDistance

    private fun getThresholdTranslationX() = if (layoutDirection == View.LAYOUT_DIRECTION_RTL != reversed) -thresholdDistance else thresholdDistance

    init {
        // Uses whatever direction holds at construction; reversed is still false here.
        slideTranslationX = getMinTranslationX()
    }

    /**
     * The pointer position plus the translation at ACTION_DOWN; later moves are measured against
     * it.
     */
    private var grabOffsetX: Float = 0f
    private var grabOffsetY: Float = 0f

    /**
     * The pointer x of the previous event, so each move applies only the change since then.
     */
    private var lastTouchX: Float = 0F

    /**
     * The spring now driving the slider, either wobble or spring-back, kept so it can be stopped
     * before another one writes the position.
     */
    private var slideAnimation: SpringAnimation? = null

    private var gestureExclusionRect: Rect? = null

    /**
     * True between ACTION_DOWN and ACTION_UP or CANCEL; setLayoutDirection leaves the position
     * alone while it is set.
     */
    var isDragging = false

    /**
     * Cleared once the pointer passes touchSlop; on release it decides between a wobble and a
     * spring back.
     */
    private var isClickCandidate = false
    /**
     * Set at down and cleared on leaving the band, so performClick fires at most once per gesture
     * and only if the gesture began inside the band.
     */
    private var wasWithinThreshold = false

    private var reversed = false
    /**
     * Only stores the flag; the view stays where it is until a later gesture or direction change
     * moves it.
     */
    fun setReversed(reversed: Boolean) {
        this.reversed = reversed
    }

    fun startWobble() {
        slideAnimation?.cancel()

        // Springs a holder from 0 toward 2π·100 ≈ 628. Dividing by 200 gives a sine argument from
        // 0 to about π, so progress rises from 0 to 1 and falls back, and the 0.85 damping can
        // overshoot slightly.
        val wobble = SpringAnimation(FloatValueHolder(0F)).apply {
            setSpring(SpringForce(2 * Math.PI.toFloat() * 100).apply {
                setDampingRatio(0.85f)
                setStiffness(SpringForce.STIFFNESS_VERY_LOW)
            })
            addUpdateListener { _, value, _ ->
                val progress = sin(value / 200)
                // Moves from rest toward 1.25 × threshold and back. E.g. rest −100 and threshold
                // −60 give (−75 + 100)·1 − 100 = −75 at the peak.
                slideTranslationX = (getThresholdTranslationX() * 1.25f - getMinTranslationX()) * progress + getMinTranslationX()
            }
            addEndListener(SliderStateListener(this@LinkSliderButtonView))
        }

        wobble.start()
        slideAnimation = wobble
    }

    /**
     * The band runs from rest to threshold in either order, since mirroring swaps which end is
     * smaller: e.g. −100..−60 normally, 60..100 when mirrored.
     */
    fun isWithinThreshold(): Boolean {
        val thresholdTranslationX = getThresholdTranslationX()
        val minTranslationX = getMinTranslationX()
        val range = if (thresholdTranslationX < minTranslationX) {
            thresholdTranslationX..minTranslationX
        } else {
            minTranslationX..thresholdTranslationX
        }
        return slideTranslationX in range
    }

    // Maps a raw drag offset to a damped one that approaches the slide distance asymptotically.
    fun dampenTranslation(x: Float) : Float {
        val minTranslationX = getMinTranslationX()
        val dampedDistance = abs(0f - slideDistance)
        // With r = |x| / |slideDistance|, the factor is r/(r+1), which grows toward 1 without
        // reaching it. E.g. slideDistance −100 and x = 100 give 0.5, and the result is −100 + 50 =
        // −50.
        val dampingFactor = 1 - 1 / ((abs(x) / dampedDistance) + 1)
        val dampedTranslation = dampingFactor * dampedDistance
        return sign(x) * dampedTranslation + minTranslationX
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Jumps a running spring to its final value before dropping it, so the view is not left
        // mid-animation.
        slideAnimation?.skipToEnd()
        slideAnimation = null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Gesture exclusion rects exist from API 29; covering the whole view keeps system edge
        // gestures from taking horizontal drags.
        if (Build.VERSION.SDK_INT >= 29) {
            val width = right - left
            val height = bottom - top
            gestureExclusionRect.let {
                // Re-registers only on the first layout or after a size change.
                if (it == null || it.width() != width || it.height() != height) {
                    setSystemGestureExclusionRects(listOf(Rect(0, 0, width, height).also { gestureExclusionRect = it }))
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent) = when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            isDragging = true
            // Adding the current translation stores the grab point apart from the view's own
            // offset.
            grabOffsetX = event.x + slideTranslationX
            grabOffsetY = event.y + translationY
            lastTouchX = event.x

            isClickCandidate = true
            wasWithinThreshold = isWithinThreshold()

            // A new touch stops any wobble or spring-back, so the finger takes over from the
            // current position.
            slideAnimation?.cancel()
            slideAnimation = null
            true
        }

        MotionEvent.ACTION_MOVE -> {
            // Dampens both the previous and the current offset and applies only their difference,
            // so the position follows the dampened curve rather than summing raw movement.
            val previousDeltaX = lastTouchX - grabOffsetX
            val previousDeltaY = dampenTranslation(translationX + previousDeltaX)

            val currentDeltaX = event.x - grabOffsetX
            val currentDeltaY = dampenTranslation(translationX + currentDeltaX)

            // The bounds are the rest position and zero, sorted by value because mirroring swaps
            // their signs.
            val maxTranslationX = max(getMinTranslationX(), getMaxTranslationX())
            val minTranslationX = min(getMinTranslationX(), getMaxTranslationX())

            slideTranslationX = (slideTranslationX + currentDeltaY - previousDeltaY)
                .coerceAtMost(maxTranslationX)
                .coerceAtLeast(minTranslationX)

            lastTouchX = event.x

            // The pointer's offset from the grab point; passing touchSlop on either axis makes the
            // gesture a drag.
            val deltaX = event.x - grabOffsetX + slideTranslationX
            val deltaY = event.y - grabOffsetY + translationY
            if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) {
                isClickCandidate = false
            }
            if (wasWithinThreshold && !isWithinThreshold()) {
                // dragged out of the threshold range
                wasWithinThreshold = false
                performClick()
            }
            true
        }

        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL
        -> {
            isDragging = false

            // A cancel never counts as a tap, even without movement.
            if (event.action != MotionEvent.ACTION_CANCEL && isClickCandidate) {
                startWobble()
            } else {
                val pos = slideTranslationX
                val target = getMinTranslationX()

                slideAnimation?.cancel()
                // Springs from the current position back to rest; both listeners receive this
                // view.
                val springBack = SpringAnimation(FloatValueHolder(pos)).apply {
                    setSpring(SpringForce(target).apply {
                        setDampingRatio(0.85f)
                        setStiffness(SpringForce.STIFFNESS_LOW)
                    })
                    addUpdateListener(SliderProgressListener(this@LinkSliderButtonView))
                    addEndListener(SliderStateListener(this@LinkSliderButtonView))
                }
                springBack.start()
                slideAnimation = springBack
            }
            true
        }

        else -> true
    }

    override fun setLayoutDirection(layoutDirection: Int) {
        val isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
        super.setLayoutDirection(layoutDirection)
        // Only a real flip moves the rest position to the other side; during a drag the finger
        // keeps control.
        if (isRtl != (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) && !isDragging) {
            // move to the resting position of the new direction
            slideTranslationX = getMinTranslationX()
        }
    }

    companion object {
        /** Moves the slider to [value], as the spring animations' listeners do on each frame and at the end. */
        fun applySlideValue(view: LinkSliderButtonView, value: Float) {
            view.slideTranslationX = value
        }

        /** Where the slider comes to rest. */
        fun getSlideTarget(view: LinkSliderButtonView): Float = view.getMinTranslationX()
    }
}
