/*
 * Declares a store of StoredEventEntity values. getAll streams the whole list, update returns its
 * failure as a Left Throwable, and refresh targets one event id at a given time.
 */
package storage3

import app.events2.StoredEventEntity
import arrow.core.Either
import kotlinx.coroutines.flow.Flow

interface LicenseStore {

    fun getAll(): Flow<List<StoredEventEntity>>

    suspend fun update(
        eventId: StoredEventEntity,
    ): Either<Throwable, Unit>

    suspend fun refresh(
        eventId: String,
        time: Long,
    )

    suspend fun refreshAll()
}
