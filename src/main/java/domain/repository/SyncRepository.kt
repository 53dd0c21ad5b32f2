package domain.repository

import app.model.WatchHistory
import data.usermodel.repository.AddWatchHistoryEffect
import data.usermodel.repository.DeleteWatchHistoryEffect
import data.usermodel.repository.IsWatchedAllFlow
import data.usermodel.repository.LastWatchHistoryAllFlow
import data.usermodel.repository.WatchHistoryByIdFlow
import kotlinx.coroutines.flow.Flow

interface SyncRepository {
    fun effect1(id: String): DeleteWatchHistoryEffect
    fun flow2(): LastWatchHistoryAllFlow
    fun flow3(id: String): WatchHistoryByIdFlow
    fun effect4(watchHistory: WatchHistory): AddWatchHistoryEffect
    fun flow5(): IsWatchedAllFlow
    /**
     * Unlike the other flows here, this is a plain Flow of a map from String keys to WatchHistory
     * lists.
     */
    fun flow6(): Flow<Map<String, List<WatchHistory>>>
}
