/*
 * Hands out the holder that carries an image request's Deferred result. For view targets, a
 * RequestHolder is stored on the view's request manager and reused or replaced under that
 * manager's lock. Any other target gets a new ImmediateDeferredHolder.
 */
package app.core

import android.os.Looper
import app.image.ViewTarget
import kotlinx.coroutines.Deferred
import ui.request.target.DeferredHolder
import ui.request.target.ImageRequest
import ui.request.target.ImmediateDeferredHolder
import ui.request.target.RequestHolder
import ui.request.target.getRequestManager

internal object TargetRequestPool {

    fun acquireTarget(
        request: ImageRequest,
        deferred: Deferred<Result>
    ): DeferredHolder {
        val target = request.target
        return when {
            target is ViewTarget<*> -> {
                val requestManager = target.view.getRequestManager()

                synchronized(requestManager) {
                    val requestHolder = requestManager.requestHolder

                    // Reuse needs all three: an existing holder, the main thread, and attached
                    // set. Reusing clears attached, so later requests get a new holder until
                    // attached is set again.
                    val usingExistingHolder = requestHolder != null &&
                        (Looper.myLooper() == Looper.getMainLooper()) &&
                        requestManager.attached

                    if (usingExistingHolder) {
                        requestManager.attached = false
                        requestHolder!!.deferred = deferred
                        requestHolder
                    } else {
                        // Before a new holder is installed, any pending disposeJob on the manager
                        // is cancelled and dropped.
                        requestManager.disposeJob?.cancel()
                        requestManager.disposeJob = null

                        val newRequestHolder = RequestHolder()
                        newRequestHolder.deferred = deferred
                        requestManager.requestHolder = newRequestHolder
                        newRequestHolder
                    }
                }
            }
            else -> ImmediateDeferredHolder(deferred)
        }
    }
}
