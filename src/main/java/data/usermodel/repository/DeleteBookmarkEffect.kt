package data.usermodel.repository

internal class DeleteBookmarkEffect(
    private val repository: BookmarkRepositoryImpl,
    private val contentId: String,
) {
    /**
     * Deletes by contentId, and only runs when this is invoked.
     */
    suspend operator fun invoke() {
        repository
            .bookmarkDao
            .delete(contentId = contentId)
    }
}
