/*
 * Pairs each rated keyword with the one release given at construction.
 */
package app.search.suggest

class KeywordReleaseMapper(
    private val release: IndexedRelease
) : ((RatedKeyword) -> KeywordReleasePair) {

    override fun invoke(
        ratedKeyword: RatedKeyword
    ) = KeywordReleasePair(
        keyword = ratedKeyword,
        release = release
    )
}
