/*
 * Filters release lists by bookmark mode. Upstream pairs carry a list and the mode flag. With the
 * flag false the list passes through unchanged. With it true, each item is kept only if the lens's
 * modify calls its function on it, which a ReleaseStateCapture records. Each collect starts a
 * fresh upstream collection with its own collector.
 */
package app.navigation

import app.model.ReleaseState
import arrow.optics.Lens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class BookmarkClickFlow(
    private val upstream: Flow<Pair<List<ReleaseState>, Boolean>>,
    private val hasBookmark: Lens<ReleaseState, ReleaseState>,
) : Flow<List<ReleaseState>> {
    override suspend fun collect(collector: FlowCollector<List<ReleaseState>>) {
        upstream.collect(
            BookmarkClickFlowCollector(
                collector = collector,
                hasBookmark = hasBookmark,
            ),
        )
    }

    private class BookmarkClickFlowCollector(
        private val collector: FlowCollector<List<ReleaseState>>,
        private val hasBookmark: Lens<ReleaseState, ReleaseState>,
    ) : FlowCollector<Pair<List<ReleaseState>, Boolean>> {
        override suspend fun emit(value: Pair<List<ReleaseState>, Boolean>) {
            val (releaseStates, isBookmarkModeEnabled) = value
            collector.emit(
                when {
                    // an item is kept when modify reaches its focus
                    isBookmarkModeEnabled -> releaseStates.filter {
                        // A new flag per item, so a hit on one item cannot carry over to the next.
                        val t = Ref.BooleanRef()
                        hasBookmark.modify(it, ReleaseStateCapture(t))
                        t.element
                    }

                    else -> releaseStates
                },
            )
        }
    }
}
