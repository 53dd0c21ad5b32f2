package app.usage.data

import entity.UsageEntity
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import model.AppUsageRecord
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Each stored duration is read as milliseconds, matching what insert writes.
 */
fun List<UsageEntity>.toUsageList(): List<AppUsageRecord> =
    List(size = size) { i ->
        val usage = this@toUsageList[i]
        AppUsageRecord(
            packageName = usage.packageName,
            duration = with(usage.duration) {
                toDuration(DurationUnit.MILLISECONDS)
            },
            timestamp = Instant.fromEpochMilliseconds(usage.lastTimeStamp),
            timeZone = TimeZone.of(usage.zoneId),
        )
    }
