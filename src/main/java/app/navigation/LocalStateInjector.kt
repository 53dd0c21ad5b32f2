/*
 * Rewrites each UI state item by applying ActionDispatcher, built from the state map, to every
 * ReleaseState the traversal reaches. A getter and copy-setter pair for bookmarkIndex sits
 * alongside it.
 */
package app.navigation

import app.rentavia.ActionDispatcher
import app.model.ReleaseState

class LocalStateInjector(
    private val modifier: arrow.optics.PTraversal<Any, Any, ReleaseState, ReleaseState>
) {
    fun inject(uiState: List<Any>, stateMap: Map<*, *>): List<Any> {
        // An empty map returns the same list instance without running the traversal.
        if (stateMap.isEmpty()) return uiState

        return uiState.map { item ->
            modifier.modify(item, ActionDispatcher(stateMap, 12))
        }
    }
    object ReleaseStateLens : (ReleaseState) -> Int {
        override fun invoke(releaseState: ReleaseState): Int = releaseState.bookmarkIndex
    }

    object ReleaseStateCopier : (ReleaseState, Int) -> ReleaseState {
        override fun invoke(releaseState: ReleaseState, newValue: Int): ReleaseState =
            releaseState.copy(bookmarkIndex = newValue)
    }
}
