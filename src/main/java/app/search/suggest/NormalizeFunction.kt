/*
 * Wraps SearchSuggestionFlow.normalize as a String-to-String function for use with map.
 */
package app.search.suggest

/**
 * Normalizes a string.
 */
class NormalizeFunction(private val normalizer: SearchSuggestionFlow): (String) -> String {
    override fun invoke(value: String): String {
        return normalizer.normalize(value)
    }
}
