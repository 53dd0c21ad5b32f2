/*
 * Cancellation handler that unregisters the pre-draw listener. Once the captured observer is no
 * longer alive, it falls back to the view's current observer.
 */
package ui.sizing

import android.view.ViewTreeObserver

class PreDrawCancelHandler(
   private val viewSizeResolver: ViewSizeResolver<*>,
   private val viewTreeObserver: ViewTreeObserver,
   private val preDrawListener: PreDrawListener,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        } else {
            viewSizeResolver.view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
    }
}
