/*
 * Finds the target under a point by walking the view hierarchy breadth first from the given root
 * and asking each filter, in list order, whether the current view is a ViewTarget for that point
 * and mode.
 */
package viewscan

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import java.util.NoSuchElementException
import logging.ScanLogger
import viewfilter.ViewFilter
import viewscan.ViewTarget.TargetMode

internal object ViewTargetFinder {

    fun findTarget(
        view: View,
        point: Pair<Float, Float>,
        mode: TargetMode,
        filters: List<ViewFilter>,
        logger: ScanLogger
    ): ViewTarget? {
        // Children are appended after their parent, so views are visited level by level from the
        // root down.
        val viewsToSearch = ArrayDeque<View>()
        viewsToSearch.addLast(view)

        var clickableTarget: ViewTarget? = null
        while (viewsToSearch.isNotEmpty()) {
            val currentView = try {
                viewsToSearch.removeFirst()
            } catch (e: NoSuchElementException) {
                logger.log("Unable to get view from queue")
                continue
            }
            if (currentView is ViewGroup) {
                for (child in currentView.children) {
                    viewsToSearch.add(child)
                }
            }
            try {
                for (filter in filters) {
                    // The first filter that returns a target decides for this view; later filters
                    // are not tried on it.
                    val target = filter.apply(currentView, point, mode)
                    if (target != null) {
                        clickableTarget = target
                        // Clickable keeps searching deeper for the innermost match; other modes take the first hit.
                        if (mode != TargetMode.Clickable) {
                            return target
                        } else {
                            break
                        }
                    }
                }
            } catch (e: ClassCastException) {
                logger.log("Error while locating target in view hierarchy: $e")
            }
        }
        // Null when no view matched; in Clickable mode, the target of the last matching view in
        // visiting order, which lies at the greatest matched depth.
        return clickableTarget
    }
}
