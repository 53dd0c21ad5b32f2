package model

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlin.time.Duration

/**
 * One app session as the app sees it: the session id, how long it lasted, when it started and in
 * which time zone. Stored as entity.AppUsageEntity by app.usage.data.AppUsageRepositoryImpl.
 */
data class AppUsageRecord(
    val sessionId: String,
    val duration: Duration,
    val timestamp: Instant,
    val timeZone: TimeZone,
)
