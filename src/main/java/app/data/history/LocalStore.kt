package app.data.history

import entity.LocalRecord
import kotlinx.coroutines.flow.Flow

/**
 * Storage for LocalRecord items: reads return Flow, writes suspend.
 */
interface LocalStore {
    fun getAll(): Flow<List<LocalRecord>>
    suspend fun insert(item: LocalRecord)
    suspend fun put(item: String)
    suspend fun clear()
}
