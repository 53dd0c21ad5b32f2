/*
 * Returns the repository's bookmarked-content-only flow, fetched again on each invoke and typed as
 * Any?.
 */
package app.settings2

import domain.repository.PreferencesRepository

class BookmarkOnlyFlowFunction(private val receiver: PreferencesRepository) :
    () -> Any? {
    override operator fun invoke(): Any? =
        receiver.getShowBookmarkedContentOnlyFlow()
}
