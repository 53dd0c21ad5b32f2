/*
 * Holds a keyword, a phase and a release; toString prints the KeywordReleasePair name.
 */
package app.search.suggest

data class KeywordReleasePair2(
    val keyword: String,
    val phase: String,
    val release: IndexedRelease
) {
    override fun toString(): String =
        "KeywordReleasePair(keyword=$keyword, phase=$phase, release=$release)"
}
