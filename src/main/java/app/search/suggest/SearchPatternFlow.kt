package app.search.suggest

import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.regex.Pattern

/**
 * Maps the search keyword to a regex used for filtering the automatic search suggestion list.
 */
class SearchPatternFlow(
    private val source: LiveValue<String>
) : Flow<Regex> {

    override suspend fun collect(collector: FlowCollector<Regex>) {
        // Maps keyword text to a regex based on length
        source.collect(PatternMapper(collector))
    }

    class PatternMapper(
        private val downstream: FlowCollector<Regex>
    ) : FlowCollector<String> {
        /**
         * Map keyword text to a regex.
         *
         * @param keyword Keyword text string
         */
        override suspend fun emit(keyword: String) {
            // Pattern.quote makes regex symbols in the keyword literal. Three or more characters
            // match a word start, so "roc" matches "rocket".
            val pattern = when {
                keyword.isEmpty() -> {
                    // Empty search, match any word
                    Regex("\\b\\w+\\b")
                }
                // One or two characters must equal the whole text, so "ab" matches "ab" but not
                // "abc".
                keyword.length == 1 || keyword.length == 2 -> {
                    // Very short words, exact match
                    Regex("^${Pattern.quote(keyword)}$")
                }
                else -> {
                    // Longer words, match beginning of word
                    Regex("\\b${Pattern.quote(keyword)}\\w*\\b")
                }
            }

            downstream.emit(pattern)
        }
    }
}
