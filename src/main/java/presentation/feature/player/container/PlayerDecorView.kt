/*
 * Keeps the player decoration inside the container's framed area while it animates. On each
 * container state change it pads itself to the clip rectangle. When an AnsweringQuizView
 * descendant exists, it also resets that view's left padding, scales itself down if the animated
 * rectangle is narrower than the quiz content, and stores offsets that draw applies as a
 * translation.
 */
package presentation.feature.player.container

import views.findDescendant

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.withTranslation

class PlayerDecorView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet, 0),
    ContainerStateListener {

    private val minPaddingLeft = context.resources.getDimensionPixelSize(R.dimen.player_decor_quiz_left_padding)
    override fun draw(canvas: Canvas) {
        canvas.withTranslation(offsetX, offsetY) {
            super.draw(this)
        }
    }

    private var offsetX: Float = 0f
    private var offsetY: Float = 0f

    init {
        setWillNotDraw(false)
    }

    override fun onContainerStateChanged(containerState: PlayerContainerView.ContainerState) {
        var scaleX = 1f
        var scaleY = 1f

        val quizView = findDescendant { it is AnsweringQuizView }

        val clipRect = containerState.clipRect

        if (quizView != null) {
            val correctLeftPadding = quizView.paddingLeft
            if (correctLeftPadding != minPaddingLeft) {
                quizView.setPadding(minPaddingLeft, 0, 0, 0)
            }

            val containerRect = containerState.computeRect()
            val contentWidth = measuredWidth - paddingLeft - paddingRight - quizView.left.toFloat()

            val containerY = containerRect.top
            // This shifts content from the clip top to the current animated top; for example,
            // container top 40 and clip top 100 give -60.
            offsetY = containerY.coerceAtLeast(0f) - clipRect.top.coerceAtLeast(0f)

            // Example: a 600-wide rectangle and 800 of content give a scale of 0.75, pivoting at
            // the quiz view's left edge.
            if (containerRect.width < contentWidth) {
                scaleX = containerRect.width / contentWidth
                scaleY = scaleX
                pivotX = quizView.left + paddingLeft.toFloat()
                pivotY = offsetY
            }

            this.scaleX = scaleX
            this.scaleY = scaleY

            val containerX = containerRect.left
            offsetX = containerX.coerceAtLeast(0f) - clipRect.left.coerceAtLeast(0f) - quizView.left * scaleX

            postInvalidateOnAnimation()
        }

        // Example: width 1000 and clip right 900 give right padding 100, and negative clip edges
        // give 0.
        setPadding(
            clipRect.left.toInt().coerceAtLeast(0),
            clipRect.top.toInt().coerceAtLeast(0),
            measuredWidth - clipRect.right.toInt().coerceAtMost(measuredWidth),
            measuredHeight - clipRect.bottom.toInt().coerceAtMost(measuredHeight)
        )
    }

}
