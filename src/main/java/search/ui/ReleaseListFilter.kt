package search.ui

import app.model.ReleaseState

/**
 * Keeps only the releases whose id is among the resolved release ids; empty without results.
 */
internal class ReleaseListFilter {
    /**
     * Null results give an empty list; the order of items is kept.
     */
    operator fun invoke(items: List<ReleaseState>, state: ResolvedQueryResults?): List<ReleaseState> =
        state?.releaseIds?.let { ids -> items.filter { it.release.id in ids } } ?: emptyList()
}
