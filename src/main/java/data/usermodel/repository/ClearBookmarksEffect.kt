/*
 * A suspend function object that, when invoked, empties the bookmark table through the
 * repository's DAO.
 */
package data.usermodel.repository

internal class ClearBookmarksEffect(
    private val repository: BookmarkRepositoryImpl,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        repository
            .bookmarkDao
            .clear()
    }
}
