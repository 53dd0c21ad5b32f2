/*
 * A suspend function object that, when invoked, deletes the bookmark for its one content id
 * through the repository's DAO.
 */
package data.usermodel.repository

internal class DeleteBookmarkEffect(
    private val repository: BookmarkRepositoryImpl,
    private val contentId: String,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        repository
            .bookmarkDao
            .delete(contentId = contentId)
    }
}
