package data.usermodel.repository

import app.data.history.BookmarkEntity

internal class AddBookmarkEffect(
    private val repository: BookmarkRepositoryImpl,
    private val contentId: String,
) {
    /**
     * Nothing touches the DAO until this is invoked.
     */
    suspend operator fun invoke() {
        repository
            .bookmarkDao
            .insert(entity = BookmarkEntity(contentId = contentId))
    }
}
