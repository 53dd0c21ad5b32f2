/*
 * Exposes bookmarks as a flow of content ids. Add, delete and clear requests come back as suspend
 * functions, built as effect objects that hold this repository and the key.
 */
package data.usermodel.repository

import app.data.history.LocalStore
import domain.repository.CacheStore
import kotlinx.coroutines.flow.Flow

class BookmarkRepositoryImpl(
    val bookmarkDao: LocalStore,
) : CacheStore {

    /**
     * Each call wraps a new getAll() flow, so each collector of the result collects the store's
     * flow through the id mapping.
     */
    override fun get(): Flow<List<String>> = BookmarkIdsFlow(bookmarkDao.getAll())

    override fun putEntry(key: String): suspend () -> Unit = AddBookmarkEffect(
        repository = this,
        contentId = key,
    )

    /**
     * Returns a DeleteBookmarkEffect for the key, not a read.
     */
    override fun getEntry(key: String): suspend () -> Unit = DeleteBookmarkEffect(
        repository = this,
        contentId = key,
    )

    override fun clear(): suspend () -> Unit = ClearBookmarksEffect(
        repository = this,
    )

}
