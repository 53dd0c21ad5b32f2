/*
 * Records viewing sessions in the WatchHistoryEntity table and exposes them as Room-backed Flows.
 * store inserts a full session row, and delete removes every session for one contentId. Both run
 * as transactional callables that suspend the caller. The four read methods each build a pooled
 * query and a callable for it. Each resulting Flow runs its callable again whenever
 * WatchHistoryEntity is invalidated, including after this class's own writes.
 */
package app.data.history;

import data.usermodel.entity.WatchHistoryEntity;

import data.usermodel.Database;

import kotlinx.coroutines.flow.Flow;

import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Writes run as Callables through androidx.room.CoroutinesRoom.execute. Reads return a Flow from androidx.room.CoroutinesRoom.createFlow that lists
 * WatchHistoryEntity as its only table.
 */
public final class WatchHistoryDao implements FavoritesStore {
    public final androidx.room.RoomDatabase database;
    /**
     * Both are compiled once by Room. delete borrows deleteStatement on each call, while
     * insertStatement handles its own borrowing inside insert().
     */
    public final WatchHistoryDeleteByIdQuery deleteStatement;
    public final WatchHistoryInsertAdapter insertStatement;

    public WatchHistoryDao(Database database) {
        this.database = database;
        this.insertStatement = new WatchHistoryInsertAdapter(database);
        this.deleteStatement = new WatchHistoryDeleteByIdQuery(database);
        new WatchHistoryDeleteAllQuery(database);
    }

    @Override // app.data.history.FavoritesStore
    public final Object delete(final String contentId, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                WatchHistoryDao watchHistoryDao = WatchHistoryDao.this;
                WatchHistoryDeleteByIdQuery watchHistoryDeleteByIdQuery = watchHistoryDao.deleteStatement;
                androidx.room.RoomDatabase db = watchHistoryDao.database;
                androidx.sqlite.db.SupportSQLiteStatement statement = watchHistoryDeleteByIdQuery.acquire();
                // Index 1 is the WHERE placeholder. A contentId with several sessions loses all of
                // them in this one statement.
                statement.bindString(1, contentId);
                try {
                    db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Reached only when the delete did not throw; endTransaction() runs in every case.
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    watchHistoryDeleteByIdQuery.release(statement);
                }
            }
        };
        // true requests a transaction context. The result is Unit or the suspension marker.
        return androidx.room.CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override // app.data.history.FavoritesStore
    public final Flow find(String contentId) {
        // The argument count of 1 sizes the pooled query for its one placeholder. The value must
        // be bound here, because the callable never binds it again.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM WatchHistoryEntity WHERE contentId = ?", 1);
        query.bindString(1, contentId);
        String[] tables = {"WatchHistoryEntity"};
        // The Flow watches the whole table, so a change to any contentId runs this filtered query
        // again.
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, tables, new WatchHistoryByContentIdCallable(this, query));
    }

    @Override // app.data.history.FavoritesStore
    public final Object store(final WatchHistoryEntity watchHistoryEntity, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                WatchHistoryDao watchHistoryDao = WatchHistoryDao.this;
                androidx.room.RoomDatabase db = watchHistoryDao.database;
                db.beginTransaction();
                try {
                    // Runs between beginTransaction() and setTransactionSuccessful(), so an exception skips setTransactionSuccessful() while endTransaction() still runs.
                    watchHistoryDao.insertStatement.insert(watchHistoryEntity);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        };
        return androidx.room.CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override // app.data.history.FavoritesStore
    public final Flow getAll() {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM WatchHistoryEntity", 0);
        String[] tables = {"WatchHistoryEntity"};
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, tables, new WatchHistoryAllCallable(this, query));
    }

    @Override // app.data.history.FavoritesStore
    public final Flow getFavorites() {
        // With GROUP BY, SQLite takes the bare columns from the row holding the maximum startTime.
        // For example, rows (a, 10), (a, 30), (b, 5) give two entities, and the one for a comes
        // from its startTime 30 row.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT *, MAX(startTime) FROM WatchHistoryEntity GROUP BY contentId", 0);
        String[] tables = {"WatchHistoryEntity"};
        // WatchHistoryAllCallable can be reused because it maps columns by name and skips the
        // extra MAX column.
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, tables, new WatchHistoryAllCallable(this, query));
    }

    @Override // app.data.history.FavoritesStore
    public final Flow getRecent() {
        // Only the contentId column comes back, one row per distinct id, so this read needs its
        // own callable rather than the six-column mapper.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT DISTINCT contentId FROM WatchHistoryEntity", 0);
        String[] tables = {"WatchHistoryEntity"};
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, tables, new WatchHistoryRecentCallable(this, query));
    }
}
