/*
 * Hosts the player views and keeps the content view inside the rectangle of the current player
 * container state, limited to this view's bounds. onFinishInflate must run before any state
 * callback, because that is where the lateinit binding and AutoScaleHelper are set. Each state
 * change goes first to the scale helper. Then the container rectangle is turned into bottom, left
 * and right margins on the content, and touch is turned on or off based on animation progress.
 */
package eu.calmenix.mediabox.presentation_webarchive.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import databinding.PlayerViews
import kotlin.math.roundToInt
import presentation.feature.player.container.AutoScaleHelper
import presentation.feature.player.container.ContainerStateListener
import presentation.feature.player.container.PlayerContainerView

class PlayerWebArchiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0), ContainerStateListener {

    private lateinit var binding: PlayerViews
    private lateinit var autoScaleHelper: AutoScaleHelper

    private var touchEnabled = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = PlayerViews.bind(this)
        autoScaleHelper = AutoScaleHelper(binding.responsiveLayout)
    }

    /**
     * When touch is disabled, events are neither handled nor passed on to children.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return touchEnabled && super.dispatchTouchEvent(ev)
    }

    override fun onContainerStateChanged(containerState: PlayerContainerView.ContainerState) {
        autoScaleHelper.onContainerStateChanged(containerState)
        containerState.computeRect().run {
            val parentHeight = measuredHeight
            val parentWidth = measuredWidth
            // This clamps the rounded bottom edge to the parent height. With a height of 1000, a
            // bottom of 1200.4 gives a margin of 0, and a bottom of 800 gives a margin of 200.
            val bottomMargin = parentHeight - if (bottom.roundToInt() > parentHeight) {
                parentHeight
            } else {
                bottom.roundToInt()
            }
            // A left edge left of 0 becomes a margin of 0. The top margin is never changed here.
            val leftMargin = if (left.roundToInt() < 0) {
                0
            } else {
                left.roundToInt()
            }
            // Clamped like the bottom edge: with a width of 720 and a right edge of 700, the
            // margin is 20.
            val rightMargin = parentWidth - if (right.roundToInt() > parentWidth) {
                parentWidth
            } else {
                right.roundToInt()
            }

            with(binding.content) {
                layoutParams.run {
                    (this as ViewGroup.MarginLayoutParams).run {
                        // Layout is requested only when a margin actually changes, so repeated
                        // callbacks with the same rectangle do not trigger a relayout each time.
                        if (
                            this.bottomMargin != bottomMargin
                            || this.leftMargin != leftMargin
                            || this.rightMargin != rightMargin
                        ) {
                            this.bottomMargin = bottomMargin
                            this.leftMargin = leftMargin
                            this.rightMargin = rightMargin
                            requestLayout()
                        }
                    }
                }
            }
        }
        // Touch is enabled only while animation progress is below 0.5. For example, it is on at
        // 0.4 and off at 0.5 or more.
        touchEnabled = containerState.container.animationProgress < 0.5F
    }
}
