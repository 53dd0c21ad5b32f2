/*
 * Turns each query string from the source into a list of token/regex pairs, one pair per
 * space-separated token, and passes the list on.
 */
package app.search.suggest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.regex.Pattern
import app.flow.LiveValue

class KeywordPatternFlow(
    private val source: LiveValue<String>
) : Flow<List<Pair<String, Regex>>> {

    private class KeywordPatternCollector(
        private val collector: FlowCollector<List<Pair<String, Regex>>>
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            value.split(" ")
                .map { it to Regex("\\b" + when (it.length) {
                    // An empty token, as produced by doubled spaces, becomes \b\w+ and so matches
                    // any word.
                    0 -> "\\w+"
                    // Short tokens must end the text: "ab" gives \bab$, which matches "Slab ab"
                    // but not "abc".
                    1, 2 -> "${Pattern.quote(it)}$"
                    else -> Pattern.quote(it)
                }) }
                .also { collector.emit(it) }
        }
    }

    override suspend fun collect(
        collector: FlowCollector<List<Pair<String, Regex>>>
    ) {
        source.collect(KeywordPatternCollector(collector))
    }
}
