/*
 * Stores watch history by id: add and delete return suspend actions, while readers stream all
 * entries, one id's entries or watched ids.
 */
package domain.repository

import app.model.WatchHistory
import kotlinx.coroutines.flow.Flow

interface SyncRepository {
    fun delete(id: String): suspend () -> Unit
    fun getLastWatchHistoryAll(): Flow<List<WatchHistory>>
    fun getById(id: String): Flow<List<WatchHistory>>
    fun add(watchHistory: WatchHistory): suspend () -> Unit
    fun getIsWatchedAll(): Flow<Set<String>>
    fun getAll(): Flow<Map<String, List<WatchHistory>>>
}
