package entity

/**
 * One stored app session (Room table AppUsageEntity, see Database_Impl): the session id, the
 * local start day and the start instant in epoch millis, the start time zone id, and the duration
 * in millis. The generated DAO reads and binds the fields directly.
 */
data class AppUsageEntity(
    @JvmField val id: Int,
    @JvmField val sessionId: String,
    @JvmField val startLocalDate: Long,
    @JvmField val startTimeUtc: Long,
    @JvmField val startTimeTz: String,
    @JvmField val duration: Long,
)
