package app.data.history

import entity.RemoteRecord
import id.p0_2

/**
 * Storage for RemoteRecord items. Removal takes a String, not a record.
 */
interface RemoteStore {
    fun getAll(): p0_2<List<RemoteRecord>>

    suspend fun save(item: RemoteRecord)

    suspend fun remove(item: String)
}
