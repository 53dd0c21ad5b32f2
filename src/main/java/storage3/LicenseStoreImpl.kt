/*
 * Room runs every read and write here on the given database: writes go through
 * CoroutinesRoom.execute inside a transaction, and getAll re-runs its query whenever the
 * StoredEventEntity table changes. The insert and the two delete statements are compiled once and
 * reused; each delete acquires its statement, binds it, runs it and hands it back through run.
 */
package storage3

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.events2.StoredEventEntity
import arrow.core.Either
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * The analytics event store of the database (what Room generates for [LicenseStore]) over the table
 * StoredEventEntity: update stores an event (a stored id is replaced), refresh drops an app's events
 * up to a time (the ones sent), refreshAll drops them all.
 */
class LicenseStoreImpl(private val db: RoomDatabase) : LicenseStore {

    /**
     * Bind positions 1 to 4 follow the column order written in the query: id, appId, timestamp,
     * json.
     */
    private val insert = object : EntityInsertionAdapter<StoredEventEntity>(db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `StoredEventEntity` (`id`,`appId`,`timestamp`,`json`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: StoredEventEntity) {
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.appId)
            statement.bindLong(3, entity.timestamp)
            statement.bindString(4, entity.json)
        }
    }

    private val deleteSent = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM StoredEventEntity WHERE appId = ? AND timestamp <= ?"
    }

    private val deleteAll = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM StoredEventEntity"
    }

    override fun getAll(): Flow<List<StoredEventEntity>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM StoredEventEntity", 0)
        // The flow watches the StoredEventEntity table, so any write to it runs the Callable again
        // and emits the new full list.
        return CoroutinesRoom.createFlow(db, false, arrayOf("StoredEventEntity"), Callable {
            db.query(query, null).use { cursor ->
                val id = cursor.getColumnIndexOrThrow("id")
                val appId = cursor.getColumnIndexOrThrow("appId")
                val timestamp = cursor.getColumnIndexOrThrow("timestamp")
                val json = cursor.getColumnIndexOrThrow("json")
                buildList {
                    while (cursor.moveToNext()) {
                        add(StoredEventEntity(cursor.getString(id), cursor.getString(appId), cursor.getLong(timestamp), cursor.getString(json)))
                    }
                }
            }
        })
    }

    /**
     * Either.catch turns a thrown failure into a Left; refresh and refreshAll do not wrap theirs,
     * so those failures reach their callers.
     */
    override suspend fun update(eventId: StoredEventEntity): Either<Throwable, Unit> = Either.catch {
        CoroutinesRoom.execute(db, true, Callable {
            db.beginTransaction()
            try {
                insert.insert(eventId)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        })
    }

    /**
     * The first argument binds appId; for example, refresh("a", 1000) deletes the rows of app "a"
     * with a timestamp of 1000 or less, since the comparison is inclusive.
     */
    override suspend fun refresh(eventId: String, time: Long) {
        CoroutinesRoom.execute(db, true, Callable {
            val statement = deleteSent.acquire()
            statement.bindString(1, eventId)
            statement.bindLong(2, time)
            run(statement, deleteSent)
        })
    }

    override suspend fun refreshAll() {
        CoroutinesRoom.execute(db, true, Callable { run(deleteAll.acquire(), deleteAll) })
    }

    /**
     * The inner finally ends the transaction, which rolls back unless setTransactionSuccessful was
     * reached; the outer finally releases the statement even on failure, so the next acquire can
     * reuse it.
     */
    private fun run(statement: SupportSQLiteStatement, shared: SharedSQLiteStatement) {
        try {
            db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            shared.release(statement)
        }
    }
}
