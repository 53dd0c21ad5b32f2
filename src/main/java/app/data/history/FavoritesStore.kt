package app.data.history

import data.usermodel.entity.WatchHistoryEntity as FavoriteRecord
import kotlinx.coroutines.flow.Flow

/**
 * FavoriteRecord storage keyed by String id. find gives every record of that id; getRecent the
 * distinct ids; getFavorites the latest record of each id.
 */
interface FavoritesStore {
    fun getAll(): Flow<List<FavoriteRecord>>
    fun find(id: String): Flow<List<FavoriteRecord>>
    suspend fun store(item: FavoriteRecord)
    suspend fun delete(id: String)
    fun getRecent(): Flow<List<String>>
    fun getFavorites(): Flow<List<FavoriteRecord>>
}
