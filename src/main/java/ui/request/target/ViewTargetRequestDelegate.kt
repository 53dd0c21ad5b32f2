/*
 * Ties an image request to a view target and an optional lifecycle. start registers this delegate,
 * re-adds the target as an observer, and takes over the view manager's delegate slot after
 * disposing the previous delegate. dispose cancels the job and removes both observers. restart
 * throws a CancellationException while the view is detached, after making this the manager's
 * delegate so that attaching the view enqueues the request again.
 */
package ui.request.target

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.core.ImageLoaderComponent
import app.image.ViewTarget
import app.image3.awaitStarted
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

internal class ViewTargetRequestDelegate(
    val target: ImageLoaderComponent,
    val request: ModuleFlag,
    val viewTarget: ViewTarget<*>,
    val lifecycle: Lifecycle?,
    val job: Job,
) : RequestDelegate, DefaultLifecycleObserver {

    override fun start() {
        lifecycle?.addObserver(this)
        if (viewTarget is LifecycleObserver && lifecycle != null) {
            // Removing before adding keeps the target registered only once, even if it already
            // observed this lifecycle.
            lifecycle.removeObserver(viewTarget)
            lifecycle.addObserver(viewTarget)
        }
        val manager = viewTarget.view.getRequestManager()
        manager.delegate?.dispose()
        manager.delegate = this
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override suspend fun await() {
        // With no lifecycle this returns at once.
        lifecycle?.awaitStarted()
    }

    override fun restart() {
        if (viewTarget.view.isAttachedToWindow) return
        val manager = viewTarget.view.getRequestManager()
        manager.delegate?.dispose()
        manager.delegate = this
        throw CancellationException("'ViewTarget.view' must be attached to a window.")
    }

    fun dispose() {
        job.cancel()
        if (viewTarget is LifecycleObserver && lifecycle != null) {
            lifecycle.removeObserver(viewTarget)
        }
        lifecycle?.removeObserver(this)
    }

    override fun complete() {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    /**
     * Lifecycle destruction disposes the view's manager, which then disposes its current delegate
     * on the main thread.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        viewTarget.view.getRequestManager().dispose()
    }
}
