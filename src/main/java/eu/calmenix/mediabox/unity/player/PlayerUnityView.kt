/*
 * Fits a content view to the rectangle its player container reports on each state change, and
 * blocks touches in the later part of the container's animation. onFinishInflate must run before
 * any state change, because the binding and the auto-scale helper are lateinit.
 */
package eu.calmenix.mediabox.unity.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.min
import playerbinding.PlayerUnityBinding
import presentation.feature.player.container.AutoScaleHelper
import presentation.feature.player.container.ContainerStateListener
import presentation.feature.player.container.PlayerContainerView
import util.toPixels

class PlayerUnityView(
    context: Context,
    s: AttributeSet?
) : FrameLayout(context, s, 0), ContainerStateListener {

    private lateinit var binding: PlayerUnityBinding
    private lateinit var autoScaleHelper: AutoScaleHelper
    private var touchEnabled = false

    /**
     * Returning false without dispatching means children see no touch until a state change enables
     * it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        touchEnabled && super.dispatchTouchEvent(ev)

    override fun onContainerStateChanged(containerState: PlayerContainerView.ContainerState) {
        autoScaleHelper.onContainerStateChanged(containerState)

        val rect = containerState.computeRect()
        val containerHeight = measuredHeight
        val containerWidth = measuredWidth

        binding.contentView.apply {
            // With a measured height of 1000 px and rect.bottom at 800 px the bottom margin is
            // 200; a rect reaching past the container gives 0.
            val bottom = containerHeight - min(rect.bottom.toPixels(), containerHeight)
            val left = rect.left.toPixels().coerceAtLeast(0)
            val right = containerWidth - min(rect.right.toPixels(), containerWidth)
            val params = layoutParams as ViewGroup.MarginLayoutParams
            if (bottom != params.bottomMargin || left != params.leftMargin || right != params.rightMargin) {
                params.bottomMargin = bottom
                params.leftMargin = left
                params.rightMargin = right
                requestLayout()
            }
        }

        // Touches reach the content only while animation progress is below one half.
        touchEnabled = containerState.container.animationProgress < 0.5f
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = PlayerUnityBinding.bind(this)
        autoScaleHelper = AutoScaleHelper(binding.responsiveLayout)
    }
}
