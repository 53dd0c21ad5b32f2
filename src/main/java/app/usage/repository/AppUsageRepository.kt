package app.usage.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import model.AppUsageRecord

/** The recorded app sessions (screen time); app.usage.data.AppUsageRepositoryImpl implements it. */
interface AppUsageRepository {
    suspend fun insert(record: AppUsageRecord)

    /** Every stored session, emitted again whenever the table changes. */
    fun getAllFlow(): Flow<List<AppUsageRecord>>

    /** Sessions that started on the days from [from] (null: the first) up to, excluding, [to]. */
    suspend fun getUsage(from: LocalDate?, to: LocalDate): List<AppUsageRecord>
}
