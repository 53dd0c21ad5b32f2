package data.usermodel.repository

internal class ClearBookmarksEffect(
    private val repository: BookmarkRepositoryImpl,
) {
    /**
     * Removes every bookmark, and only runs when this is invoked.
     */
    suspend operator fun invoke() {
        repository
            .bookmarkDao
            .clear()
    }
}
