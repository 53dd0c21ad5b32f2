/*
 * Wraps String.trim as a function object for mapping alias-split words.
 */
package app.search.suggest

/**
 * Trims a string.
 */
object TrimFunction : (String) -> String {
    override fun invoke(value: String): String {
        return value.trim()
    }
}
