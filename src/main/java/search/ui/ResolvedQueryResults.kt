/*
 * Holds a resolved query's title and keywords, plus release ids deduplicated by the Set.
 */
package search.ui

data class ResolvedQueryResults(
    val title: String,
    val keywords: List<String>,
    val releaseIds: Set<String>,
)
