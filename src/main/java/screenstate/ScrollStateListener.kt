/*
 * Reports each scroll gesture on a horizontal RecyclerView as a start and end page snapshot. The
 * start is kept in lastSnapshot until the list goes idle. Then a ScrollTracker from the fragment's
 * Kodein container, if one is bound, is called with both snapshots through runAfterLoad.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package screenstate

import analytics.model.AnalyticsData
import analytics.model.ScrollSnapshot

import androidx.recyclerview.widget.RecyclerView

import di.saveClass

import app.io.asEffect

import app.content2.ScopedLauncher

import org.kodein.di.direct
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

import presentation.core.fragment.BaseFragment

import scope.AppScope

import tracking.ScrollTracker

/**
 * Remembers the page a horizontal list was on when scrolling started and, once the list comes to rest,
 * hands the start and end pages to the [ScrollTracker].
 */
class ScrollStateListener(val fragment: BaseFragment<*>) : RecyclerView.OnScrollListener() {

    private var lastSnapshot: ScrollSnapshot? = null

    class ReducerTypeToken : TypeReference<ScrollTracker>()

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        scrollState: Int
    ) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            this.lastSnapshot?.let { previous ->
                val current = snapshot(recyclerView)
                @Suppress("UNCHECKED_CAST")
                val token = typeToken(ReducerTypeToken().superType) as JVMTypeToken<ScrollTracker>
                // InstanceOrNull yields null when no ScrollTracker is bound, so the gesture is
                // dropped; saveClass is called either way.
                val reducer = fragment
                    .di
                    .direct
                    .InstanceOrNull(GenericJVMTypeTokenDelegate(token, ScrollTracker::class.java))
                saveClass(ScrollTracker::class.java)
                if (reducer != null) {
                    // current is taken now, with the list at rest, while analytics data is read
                    // only when the task given to runAfterLoad runs.
                    fragment.runAfterLoad {
                        val analyticsData = fragment.analyticsData()
                        @Suppress("UNCHECKED_CAST")
                        val block = (reducer as (AnalyticsData, ScrollSnapshot, ScrollSnapshot) -> Any?)
                            .invoke(analyticsData, previous, current) as suspend () -> Any?
                        ScopedLauncher.launchProduction(block.asEffect(), AppScope)
                    }
                }
            }
            // Reset on every idle state, with or without a recorded start.
            this.lastSnapshot = null

        } else if (this.lastSnapshot == null) {
            // Only the first non-idle state records the start, so dragging and then settling keeps
            // the page the gesture began on.
            this.lastSnapshot = snapshot(recyclerView)
        }
    }

    companion object {
        /** Obtain a [ScrollSnapshot] holding the current page and the page count of the horizontal [view]. */
        fun snapshot(view: RecyclerView): ScrollSnapshot {
            val scrollOffset = view.computeHorizontalScrollOffset()
            val maxScrollOffset = view.computeHorizontalScrollRange()
            // Page width is the view width minus its horizontal padding. It must be positive,
            // because pages come from integer division. Example: width 1000, no padding, offset
            // 2500 and range 5000 give page 2 of 5.
            val scrollExtent = view.width - view.paddingStart - view.paddingEnd
            val scrollOffsetIndex = scrollOffset / scrollExtent
            val maxScrollOffsetIndex = maxScrollOffset / scrollExtent
            return ScrollSnapshot(
                System.currentTimeMillis(),
                scrollOffsetIndex,
                maxScrollOffsetIndex
            )
        }
    }
}
