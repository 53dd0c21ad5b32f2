package app.data.history

import data.usermodel.entity.BookmarkEntity as LocalRecord
import kotlinx.coroutines.flow.Flow

/**
 * Storage for LocalRecord items: reads return Flow, writes suspend.
 */
interface LocalStore {
    fun getAll(): Flow<List<LocalRecord>>
    suspend fun insert(entity: LocalRecord)
    suspend fun delete(contentId: String)
    suspend fun clear()
}
