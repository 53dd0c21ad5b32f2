/*
 * Cuts the release title from the match start: "Blue Moon" at 5 gives "Moon".
 */
package app.search.suggest

class ReleaseKeywordSubstring(
    private val release: IndexedRelease
) : (MatchResult) -> String {
    override operator fun invoke(match: MatchResult): String {
        return release.title.substring(match.range.first)
    }
}
