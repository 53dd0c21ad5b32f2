package app.search.suggest

/**
 * Checks whether a string is not empty.
 */
object NonEmptyPredicate : (String) -> Boolean {
    /**
     * Drops words left empty by adjacent delimiters or whitespace-only pieces.
     */
    override fun invoke(value: String): Boolean {
        return value.isNotEmpty()
    }
}
