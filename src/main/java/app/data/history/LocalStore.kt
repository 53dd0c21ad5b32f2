package app.data.history

import entity.LocalRecord
import id.p0_2

/**
 * Storage for LocalRecord items: reads return p0_2, writes suspend.
 */
interface LocalStore {
    fun getAll(): p0_2<List<LocalRecord>>
    suspend fun insert(item: LocalRecord)
    suspend fun put(item: String)
    suspend fun clear()
}
