/*
 * Storage for RemoteRecord items, in which reads return a Flow of the full list and writes
 * suspend.
 */
package app.data.history

import data.usermodel.entity.ContentScoreEntity as RemoteRecord
import kotlinx.coroutines.flow.Flow

interface RemoteStore {
    fun getAll(): Flow<List<RemoteRecord>>

    suspend fun save(item: RemoteRecord)

    suspend fun remove(item: String)
}
