package search.ui

/** Merges the string collections of all items into one set for the query. */
internal class MergedResultsTransform {
    /**
     * Duplicates across items collapse into one set that keeps first-seen order.
     */
    operator fun invoke(items: List<Iterable<String>>, query: String): ResolvedQueryResults =
        ResolvedQueryResults(query, listOf(query), items.asSequence().flatMap { it }.toSet())
}
