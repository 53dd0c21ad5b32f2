/*
 * Turns each incoming search string into a title pattern, with special characters escaped by
 * Pattern.quote: empty text matches any whole word, one or two characters must equal the whole
 * title, and longer text matches words starting with it.
 */
package app.search.suggest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.regex.Pattern

internal class KeywordRegexFlow(private val upstream: Flow<String>) : Flow<Regex> {
    override suspend fun collect(collector: FlowCollector<Regex>) {
        upstream.collect(KeywordRegexCollector(collector))
    }

    private class KeywordRegexCollector(
        private val _downstream: FlowCollector<Regex>
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            val prevPrev = Pattern.quote(value)
            _downstream.emit(when (value.length) {
                0 -> Regex("\\b\\w+\\b")
                // With anchors on both ends, "ab" matches only a lowercased title that is exactly
                // "ab", not a word inside a longer title.
                1, 2 -> Regex("^$prevPrev$")
                else -> Regex("\\b$prevPrev\\w*\\b")
            })
        }
    }
}
