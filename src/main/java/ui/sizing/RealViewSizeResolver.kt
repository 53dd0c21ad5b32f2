/*
 * Returns a view's size without suspending when it is already known. Otherwise it registers a
 * pre-draw listener and suspends until that listener resumes it.
 */
package ui.sizing

import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine

data class RealViewSizeResolver<T : View>(
   override val view: T,
   override val subtractPadding: Boolean,
) : ViewSizeResolver<T> {
    /**
     * 如果视图具有完全定义的尺寸，则立即返回[Size]。
     * Otherwise 等待布局，然后返回[Size]。
     */

    override suspend fun resolveSize() = SizeUtils.resolveViewSize(this) ?: suspendCancellableCoroutine { continuation ->
       val viewTreeObserver = view.viewTreeObserver

        // 等待布局通过，然后再次尝试加载图像。
       val preDrawListener = PreDrawListener(this, viewTreeObserver, continuation)

        viewTreeObserver.addOnPreDrawListener(preDrawListener)

        // On cancellation the listener is removed, so the observer no longer holds it or the
        // continuation.
        continuation.invokeOnCancellation(PreDrawCancelHandler(this, viewTreeObserver, preDrawListener))
    }
}
