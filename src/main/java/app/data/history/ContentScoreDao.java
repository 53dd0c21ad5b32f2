/*
 * Keeps scores keyed by contentId in the ContentScoreEntity table through Room. save runs an
 * upsert that pairs an insert with an update matched on contentId. remove deletes by id with a
 * borrowed shared statement. Both run as transactional callables that suspend the caller until
 * Room finishes. getAll returns a Flow that reads the whole table again each time it is
 * invalidated.
 */
package app.data.history;

import data.usermodel.entity.ContentScoreEntity;

import data.usermodel.Database;

import kotlinx.coroutines.flow.Flow;

import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class ContentScoreDao implements RemoteStore {
    public final androidx.room.RoomDatabase database;
    public final ContentScoreDeleteByIdQuery deleteStatement;
    /**
     * Wraps ContentScoreInsertAdapter and ContentScoreUpdateAdapter. Room tries the insert first
     * and, if it fails on a unique-key conflict, runs the update for the same entity instead.
     */
    public final androidx.room.EntityUpsertionAdapter<ContentScoreEntity> upsertAdapter;

    public ContentScoreDao(Database database) {
        this.database = database;
        this.deleteStatement = new ContentScoreDeleteByIdQuery(database);
        new ContentScoreDeleteAllQuery(database);
        this.upsertAdapter = new androidx.room.EntityUpsertionAdapter<>(new ContentScoreInsertAdapter(database), new ContentScoreUpdateAdapter(database));
    }

    @Override // app.data.history.RemoteStore
    public final Object remove(final String contentId, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                ContentScoreDao contentScoreDao = ContentScoreDao.this;
                ContentScoreDeleteByIdQuery contentScoreDeleteByIdQuery = contentScoreDao.deleteStatement;
                androidx.room.RoomDatabase db = contentScoreDao.database;
                // The statement is handed back in the outer finally. setTransactionSuccessful() is reached only if the
                // delete did not throw.
                androidx.sqlite.db.SupportSQLiteStatement statement = contentScoreDeleteByIdQuery.acquire();
                // The id fills the only placeholder. It has to be bound on every call because all
                // calls share the one compiled statement.
                statement.bindString(1, contentId);
                try {
                    db.beginTransaction();
                    try {
                        // Deleting an id that has no row still commits, with zero rows changed.
                        statement.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    contentScoreDeleteByIdQuery.release(statement);
                }
            }
        };
        // true requests a transaction context. The result is Unit or the suspension marker.
        return androidx.room.CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override // app.data.history.RemoteStore
    public final Object save(final ContentScoreEntity contentScoreEntity, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                ContentScoreDao contentScoreDao = ContentScoreDao.this;
                androidx.room.RoomDatabase db = contentScoreDao.database;
                db.beginTransaction();
                try {
                    // Runs between beginTransaction() and setTransactionSuccessful(), so an exception skips setTransactionSuccessful() while endTransaction() still runs.
                    contentScoreDao.upsertAdapter.upsert(contentScoreEntity);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        };
        return androidx.room.CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override // app.data.history.RemoteStore
    public final Flow getAll() {
        // The argument count of 0 means nothing is bound. ContentScoreQueryCallable holds the
        // query from here on.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM ContentScoreEntity", 0);
        String[] tables = {"ContentScoreEntity"};
        // Only invalidation of ContentScoreEntity makes this Flow query again and emit a new list.
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, tables, new ContentScoreQueryCallable(this, query));
    }
}
