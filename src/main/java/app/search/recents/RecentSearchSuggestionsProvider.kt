package app.search.recents

import app.cache.query.NestedSearchSource
import app.flow.LiveValue
import app.flow3.toSharedFlow
import kotlinx.coroutines.flow.map

/**
 * Flow use case that returns a list of lists of strings representing the recent search suggestions.
 */
class RecentSearchSuggestionsProvider internal constructor(
    searchRecentSuggestionRepository: NestedSearchSource
) : () -> LiveValue<List<List<String>>> {

    /**
     * [LiveValue] of all recent search suggestions.
     * The words of each suggestion are trimmed and joined with a space, empty suggestions are left out
     * and duplicates are removed.
     */
    private val recentSearchSuggestions: LiveValue<List<List<String>>> = searchRecentSuggestionRepository.get()
        .map { suggestions ->
            suggestions.mapNotNull { words ->
                words.map { it.trim() }
                    .filter { it.isNotEmpty() }.takeIf { it.isNotEmpty() }
                    ?.joinToString(" ")
                    ?.let { listOf(it) }
            }.distinct()
        }
        .toSharedFlow(false)

    /**
     * Invoke the use case.
     * Returns the [recentSearchSuggestions] as a [LiveValue].
     */
    override operator fun invoke() = recentSearchSuggestions
}
