package data.usermodel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.model.MediaFragmentWatched
import app.model.WatchHistory
import datetime.QueryTimestamp
import java.time.Instant

/**
 * One watched fragment (table `WatchHistoryEntity`, see Database_Impl): [uid] 0 lets the database
 * number the row; the times are milliseconds, [startTime] since the epoch.
 */
@Entity
data class WatchHistoryEntity(
    @JvmField @PrimaryKey(autoGenerate = true) val uid: Int,
    @JvmField val contentId: String,
    @JvmField val startTime: Long,
    @JvmField @ColumnInfo(defaultValue = "-1") val contentTime: Long,
    @JvmField @ColumnInfo(defaultValue = "-1") val contentDuration: Long,
    @JvmField val duration: Long,
)

/** The watch history entry a row stands for: the reverse of WatchHistoryRepositoryImpl.add. */
fun WatchHistoryEntity.toWatchHistory(): WatchHistory = WatchHistory(
    contentId,
    MediaFragmentWatched(
        contentDuration = contentDuration,
        playbackDuration = duration,
        playbackStartContentTime = contentTime,
        playbackStartUserTime = QueryTimestamp(Instant.ofEpochMilli(startTime)),
    ),
)
