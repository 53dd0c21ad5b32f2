/*
 * Adapts a FavoritesStore to SyncRepository for watch history: reads are Flows whose entities are
 * mapped to WatchHistory, while add and delete return suspend lambdas, so the store is touched
 * only when the caller invokes them.
 */
package data.usermodel.repository

import app.data.history.FavoritesStore
import app.dispatch.DispatcherHolder
import app.model.WatchHistory
import data.usermodel.entity.WatchHistoryEntity
import data.usermodel.entity.toWatchHistory
import domain.repository.SyncRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class WatchHistoryRepositoryImpl(private val watchHistoryDao: FavoritesStore) : SyncRepository {
    override fun delete(id: String): suspend () -> Unit {
        return { watchHistoryDao.delete(id) }
    }

    override fun getLastWatchHistoryAll(): Flow<List<WatchHistory>> {
        return watchHistoryDao.getFavorites().map { list -> list.map { it.toWatchHistory() } }
    }

    override fun getById(id: String): Flow<List<WatchHistory>> {
        return watchHistoryDao.find(id).map { list -> list.map { it.toWatchHistory() } }
    }

    override fun add(watchHistory: WatchHistory): suspend () -> Unit {
        return {
            // This local shadows the parameter, so the entity is built from the parameter's
            // fields, with the user-time start stored as epoch milliseconds.
            val watchHistory =
                WatchHistoryEntity(0,watchHistory.id, watchHistory.event.playbackStartUserTime.toEpochMillis(), watchHistory.event.playbackStartContentTime, watchHistory.event.contentDuration, watchHistory.event.playbackDuration)
            watchHistoryDao.store(watchHistory)
        }
    }

    override fun getIsWatchedAll(): Flow<Set<String>> {
        // Duplicate ids collapse in the set, so an item watched twice appears once.
        return watchHistoryDao.getRecent().map { list -> list.toSet() }
    }

    override fun getAll(): Flow<Map<String, List<WatchHistory>>> {
        // Entries sharing an id share one list, e.g. three "a" entries give {"a": [three items]};
        // flowOn runs this mapping on DispatcherHolder.dispatcher.
        return watchHistoryDao.getAll().map { list -> list.map { it.toWatchHistory() } }.map {
            it.groupBy { it.id }
        }.flowOn(DispatcherHolder.dispatcher)
    }

}
