/*
 * Runs a hit-test scan of a view tree for a point. When the caller is already on the thread of the
 * view's looper, it calls ViewTargetFinder directly; otherwise it switches to Dispatchers.Main and
 * delegates to FindTargetDispatch. Either way the result is the ViewTarget found, or null.
 */
package viewscan

import android.os.Looper
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ScanLogger
import viewfilter.ViewFilter
import viewscan.ViewTarget.TargetMode

internal class FindTargetCoroutine constructor(
    private val view: View,
    private val mode: TargetMode,
    private val logger: ScanLogger,
    private val point: Pair<Float, Float>,
    private val filters: List<ViewFilter>
) {

    suspend fun findTarget(): ViewTarget? {
        // Falls back to the main looper when the view has no handler; if neither is available, it
        // logs and returns null.
        val looper = view.handler?.looper ?: Looper.getMainLooper() ?: run {
            noLooper()
            return null
        }
        return if (looper.thread == Thread.currentThread()) {
            findTargetWithFilters()
        } else {
            invokeSuspended()
        }
    }

    private fun findTargetWithFilters(): ViewTarget? {
        return ViewTargetFinder.findTarget(view, point, mode, filters, logger)
    }

    private fun noLooper() {
        logger.log("Unable to get main looper")
    }

    // Not on the looper's thread: run the scan on the main dispatcher.
    private suspend fun invokeSuspended(): ViewTarget? {
        return withContext(Dispatchers.Main) {
            FindTargetDispatch(view, mode, logger, filters, point).invoke()
        }
    }
}
