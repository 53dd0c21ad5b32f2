package presentation.widget.link

import android.animation.Animator
import android.animation.ValueAnimator
import presentation.widget.LinkTitleTextView

// Applies the animator's final alpha to the title and then runs the completion callback.
class TitleFadeListener(
  private val animator: ValueAnimator,
  private val onFinished: () -> Unit,
  private val titleView: LinkTitleTextView,
) : Animator.AnimatorListener {

  /**
   * This does nothing, and since onAnimationEnd still follows a cancel, the callback runs then
   * too.
   */
  override fun onAnimationCancel(animation: Animator) {
  }

  override fun onAnimationEnd(animation: Animator) {
    val alpha = animator.animatedValue as Float
    titleView.alpha = alpha
    onFinished()
  }

  override fun onAnimationRepeat(animation: Animator) {
  }

  override fun onAnimationStart(animation: Animator) {
  }
}
