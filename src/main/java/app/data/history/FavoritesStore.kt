package app.data.history

import entity.FavoriteRecord
import id.p0_2

/**
 * FavoriteRecord storage keyed by String id. The p0_2 from find may hold null.
 */
interface FavoritesStore {
    fun getAll(): p0_2<List<FavoriteRecord>>
    fun find(id: String): p0_2<FavoriteRecord?>
    suspend fun store(item: FavoriteRecord)
    suspend fun delete(id: String)
    fun getRecent(): p0_2<List<FavoriteRecord>>
    fun getFavorites(): p0_2<List<FavoriteRecord>>
}
