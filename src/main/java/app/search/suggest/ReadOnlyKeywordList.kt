package app.search.suggest

/**
 * Reads delegate to keywords. values sums member indexes, so indexes 0, 2 and 3 give 5.
 */
class ReadOnlyKeywordList(
    val keywords: List<RatedKeyword>,
) : List<RatedKeyword> by keywords {

    // Ordering key used when sorting keyword combinations.
    val values = lazy { keywords.sumOf { it.score.value } }
}
