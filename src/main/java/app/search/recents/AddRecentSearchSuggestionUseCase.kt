package app.search.recents

import app.cache.query.NestedSearchSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Use case for adding a recent search suggestion.
 * Puts the keywords in front of the recents of [recentSearchSuggestionFlowUseCase] and stores them in
 * [searchRecentSuggestionRepository].
 */
class AddRecentSearchSuggestionUseCase internal constructor(
    private val searchRecentSuggestionRepository: NestedSearchSource,
    private val recentSearchSuggestionFlowUseCase: RecentSearchSuggestionsProvider
) : (List<String>) -> Flow<*> {

    /**
     * Invoke the use case.
     *
     * @param keywords search keywords to add
     */
    override operator fun invoke(keywords: List<String>): Flow<*> =
        recentSearchSuggestionFlowUseCase().flatMapLatest { recents ->
            // The new keywords first, followed by the older suggestions without them
            val recentSearch = sequence {
                // The whole keyword list is kept as one entry rather than split into words.
                yield(keywords)
                // Only a list equal to the new one is removed. For example, recents [[a], [x, y]]
                // plus [x, y] gives [[x, y], [a]].
                yieldAll(recents.asSequence().filter { it != keywords })
            }
            searchRecentSuggestionRepository.addQueryGroup(recentSearch.toList()).asFlow()
        }
}
