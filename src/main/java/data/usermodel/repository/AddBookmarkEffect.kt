/*
 * A suspend function object that, when invoked, inserts a bookmark row for its one content id
 * through the repository's bookmark DAO.
 */
package data.usermodel.repository

import data.usermodel.entity.BookmarkEntity

internal class AddBookmarkEffect(
    private val repository: BookmarkRepositoryImpl,
    private val contentId: String,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        repository
            .bookmarkDao
            .insert(entity = BookmarkEntity(contentId = contentId))
    }
}
