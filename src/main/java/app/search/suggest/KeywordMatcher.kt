/*
 * Rates a string by the first pattern it contains a match for, recording that pattern's index and
 * term, or returns null if none match.
 */
package app.search.suggest

import kotlin.Pair

class KeywordMatcher(
    private val keywords: List<Pair<String, Regex>>
) : ((String) -> RatedKeyword?) {

    override fun invoke(
        keyword: String
    ) = keywords.indexOfFirst { (_, matcher) ->
        val normal = keyword
        matcher.containsMatchIn(normal)
    }.takeIf { i ->
        i != -1
    }?.let { i ->
        RatedKeyword(
            value = keyword,
            termListSize = keywords.size,
            termListIndex = i,
            term = keywords[i].first
        )
    }
}
