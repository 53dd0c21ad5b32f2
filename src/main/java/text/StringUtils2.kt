package text

/**
 * Null-safe string checks and path joining for the callers that import it.
 */
object StringUtils2 {
    /** True for null or "". */
    fun isEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()

    /** True for null, "" or whitespace only. */
    fun isBlank(value: CharSequence?): Boolean = value.isNullOrBlank()

    /** Joins path parts with one "/" between them: ("/", "host") gives "/host", ("a", "b") gives "a/b". */
    fun joinPath(vararg parts: String): String = parts.fold("") { path, part ->
        when {
            path.isEmpty() -> part
            path.endsWith("/") && part.startsWith("/") -> path + part.substring(1)
            path.endsWith("/") || part.startsWith("/") -> path + part
            else -> "$path/$part"
        }
    }
}
