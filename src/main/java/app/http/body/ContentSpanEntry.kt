package app.http.body

/**
 * Helpers that the app's files call on ContentSpanEntry; only the locale choice stands here
 * (app/link/resolver/RootFinderImpl picks a root's language by it).
 */
object ContentSpanEntry {
    /**
     * The language of [languages] that the user's [userLocales] ask for first: a locale matches a
     * language that equals it ("de-AT" = "de-AT") or that is its language part ("de-AT" -> "de"),
     * case and '_'/'-' aside. Null when none matches.
     */
    @JvmStatic
    fun findLocale(languages: List<String>, userLocales: List<String>): String? {
        fun norm(tag: String) = tag.replace('_', '-').lowercase()
        for (userLocale in userLocales) {
            val wanted = norm(userLocale)
            languages.firstOrNull { norm(it) == wanted }?.let { return it }
            val language = wanted.substringBefore('-')
            languages.firstOrNull { norm(it) == language }?.let { return it }
        }
        return null
    }
}
