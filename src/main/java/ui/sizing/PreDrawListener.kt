/*
 * Pre-draw listener that waits until the view's size can be resolved. It then unregisters itself
 * and resumes the waiting coroutine with that size.
 */
package ui.sizing

import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * 延迟加载图片请求的 [ViewTreeObserver.OnPreDrawListener]
 * 直到可以测量余量。
 *
 * 如果布局测试进行了多次，它确保只恢复一次[continuation]。
 */
class PreDrawListener(
   private val viewSizeResolver: ViewSizeResolver<*>,
   private val viewTreeObserver: ViewTreeObserver,
   private val continuation: CancellableContinuation<Size>,
) : ViewTreeObserver.OnPreDrawListener {

    private var isResumed = false

    override fun onPreDraw(): Boolean {
       val size = SizeUtils.resolveViewSize(viewSizeResolver)

        if (size != null) {
            // 无需继续监视预绘。
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnPreDrawListener(this)
            } else {
                viewSizeResolver.view.viewTreeObserver.removeOnPreDrawListener(this)
            }

            // This guards against a second pre-draw pass arriving before removal, because resuming
            // a continuation twice throws.
            if (!isResumed) {
                isResumed = true
                continuation.resume(size)
            }
        }

        // Returning true lets the current draw pass go ahead.
        return true
    }
}
