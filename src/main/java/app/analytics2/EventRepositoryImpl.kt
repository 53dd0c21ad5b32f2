/*
 * Persists each event as a serialized row. update stamps the event with the current UTC instant
 * and a random id, then encodes the EventEntity. It stores the row under that id with the app id
 * and epoch millis. getService reports how many rows are stored, and refresh delegates to the
 * store.
 */
package app.analytics2

import app.analytics.events.EventEntity
import app.analytics.events.EventEntityType
import app.events2.StoredEventEntity
import datetime.QueryTimestamp
import license.api.LicenseRepository
import serialization.Serializer
import storage3.LicenseStore
import java.security.SecureRandom
import java.time.Clock
import kotlin.math.abs

class EventRepositoryImpl(
    private val storedEventDao: LicenseStore,
    private val serializer: Serializer,
) : LicenseRepository {
    override suspend fun refresh() {
        storedEventDao.refreshAll()
    }

    override fun getService() = PendingCountFlow(storedEventDao.getAll())

    override suspend fun update(appId: String, parameter: EventEntityType) {
        val timestamp = QueryTimestamp(Clock.systemUTC().instant())
        // Random hex identifier, zero-padded to 20 characters
        val eventId = abs(SecureRandom().nextLong()).toString(16).take(20).padStart(20, '0')
        val event = EventEntity(eventId, timestamp, parameter)
        // A failed encode throws here, before anything is written.
        val json = serializer.encode(event, EventEntity::class).getOrThrow()
        val obj = StoredEventEntity(eventId, appId, timestamp.toEpochMillis(), json)
        storedEventDao.update(obj)
    }
}
