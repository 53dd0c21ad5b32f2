/*
 * Links a rated keyword to a release that carries it.
 */
package app.search.suggest

data class KeywordReleasePair(
    val keyword: RatedKeyword,
    val release: IndexedRelease
)
