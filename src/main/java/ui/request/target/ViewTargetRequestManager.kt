/*
 * Keeps the request delegate bound to one view and reacts to attach changes. Attaching enqueues
 * the delegate's request again, and detaching disposes the delegate. dispose cancels any pending
 * dispose job, launches a new one on the main thread that disposes and clears the delegate, and
 * drops the request holder.
 */
package ui.request.target

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ViewTargetRequestManager(view: View) : View.OnAttachStateChangeListener {

    var requestHolder: RequestHolder? = null
    var disposeJob: Job? = null
    var delegate: ViewTargetRequestDelegate? = null
    var attached = false

    @Synchronized fun dispose() {
        disposeJob?.cancel()
        // Main.immediate runs the block at once when the caller is already on the main thread.
        disposeJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            delegate?.dispose()
            delegate = null
        }
        requestHolder = null
    }

    override fun onViewAttachedToWindow(view: View) {
        delegate?.let {
            attached = true
            it.target.enqueue(it.request)
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        delegate?.dispose()
    }
}
