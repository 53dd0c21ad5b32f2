package wellbeing.dao

import entity.AppUsageEntity
import kotlinx.coroutines.flow.Flow

/** The usage table of the wellbeing database; AppUsageDaoImpl implements it. */
interface UsageDao {
    fun observeAll(): Flow<List<AppUsageEntity>>

    suspend fun insert(usage: AppUsageEntity)

    /** Rows whose startLocalDate is in [start, end). */
    suspend fun findBetween(start: Long, end: Long): List<AppUsageEntity>
}
