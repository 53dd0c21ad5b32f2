/*
 * Maps stored entities to records, one record per entity at the same index. Stored durations are
 * read as milliseconds, so 90000 becomes 1m 30s. The zone is rebuilt from the stored zone id
 * string.
 */
package app.usage.data

import entity.AppUsageEntity
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import model.AppUsageRecord
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun List<AppUsageEntity>.toUsageList(): List<AppUsageRecord> =
    List(size = size) { i ->
        val usage = this@toUsageList[i]
        AppUsageRecord(
            sessionId = usage.sessionId,
            duration = with(usage.duration) {
                toDuration(DurationUnit.MILLISECONDS)
            },
            timestamp = Instant.fromEpochMilliseconds(usage.startTimeUtc),
            timeZone = TimeZone.of(usage.startTimeTz),
        )
    }
