/*
 * Stores and reads app usage records through the DAO, converting between AppUsageRecord and
 * AppUsageEntity. insert splits a record into millisecond values and a zone id. getAllFlow and
 * getUsage rebuild records from the stored rows with toUsageList. Both directions must agree on
 * milliseconds and on the zone id string, or read-back records will not match what was written.
 */
package app.usage.data

import entity.AppUsageEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toLocalDateTime
import model.AppUsageRecord
import app.usage.repository.AppUsageRepository
import v4.toEpochMillis
import wellbeing.dao.UsageDao
import kotlin.time.DurationUnit

class AppUsageRepositoryImpl(
    private val appUsageDao: UsageDao
) : AppUsageRepository {
    private suspend fun getByDate(from: Long, to: Long): List<AppUsageRecord> =
        appUsageDao.findBetween(from, to).toUsageList()

    override suspend fun insert(record: AppUsageRecord) {
        val (sessionId, duration, timestamp, timeZone) = record
        val durationMillis = duration.toLong(DurationUnit.MILLISECONDS)
        // The start date is the calendar day in the record's own time zone, so one instant can
        // fall on different days for different zones.
        val utc = timestamp.toLocalDateTime(timeZone)
        val dateUtcMillis = utc.run {
            LocalDate(year, monthNumber, dayOfMonth).toEpochMillis()
        }
        val timestampMillis = timestamp.toEpochMilliseconds()
        val zoneId = timeZone.id
        val usage = AppUsageEntity(
            id = 0,
            sessionId = sessionId,
            startLocalDate = dateUtcMillis,
            startTimeUtc = timestampMillis,
            startTimeTz = zoneId,
            duration = durationMillis
        )
        // id is passed as 0 for every insert, so the database assigns it.
        appUsageDao.insert(usage)
    }

    override fun getAllFlow(): Flow<List<AppUsageRecord>> =
        UsageMappingFlow(appUsageDao.observeAll())

    override suspend fun getUsage(from: LocalDate?, to: LocalDate): List<AppUsageRecord> {
        // A null start date becomes 0 millis as the lower bound passed to findBetween.
        val fromMillis = from?.toEpochMillis() ?: 0L
        val toMillis = to.toEpochMillis()
        return getByDate(fromMillis, toMillis)
    }
}
