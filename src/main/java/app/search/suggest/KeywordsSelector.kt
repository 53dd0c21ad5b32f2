package app.search.suggest

/**
 * Returns the keywords of the given [IndexedRelease].
 */
object KeywordsSelector : (IndexedRelease) -> Set<String> {
    /**
     * Used with flatMap to pool the keywords of all releases.
     */
    override fun invoke(release: IndexedRelease): Set<String> {
        return release.keywords
    }
}
