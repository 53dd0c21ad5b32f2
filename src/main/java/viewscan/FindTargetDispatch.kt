/*
 * Runs ViewTargetFinder's scan synchronously with the stored view, point, mode and filters;
 * FindTargetCoroutine invokes it inside withContext(Dispatchers.Main).
 */
package viewscan

import android.view.View
import logging.ScanLogger
import viewfilter.ViewFilter
import viewscan.ViewTarget.TargetMode

internal class FindTargetDispatch constructor(
    private val view: View,
    private val mode: TargetMode,
    private val logger: ScanLogger,
    private val filters: List<ViewFilter>,
    private val point: Pair<Float, Float>
) {

    operator fun invoke(): ViewTarget? {
        return findTarget()
    }

    private fun findTarget(): ViewTarget? {
        return ViewTargetFinder.findTarget(view, point, mode, filters, logger)
    }
}
