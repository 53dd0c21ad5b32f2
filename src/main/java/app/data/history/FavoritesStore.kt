package app.data.history

import entity.FavoriteRecord
import kotlinx.coroutines.flow.Flow

/**
 * FavoriteRecord storage keyed by String id. The Flow from find may hold null.
 */
interface FavoritesStore {
    fun getAll(): Flow<List<FavoriteRecord>>
    fun find(id: String): Flow<FavoriteRecord?>
    suspend fun store(item: FavoriteRecord)
    suspend fun delete(id: String)
    fun getRecent(): Flow<List<FavoriteRecord>>
    fun getFavorites(): Flow<List<FavoriteRecord>>
}
