package app.data.history;

import app.data.entity.WatchHistoryEntity;

import data.usermodel.Database;

import kotlinx.coroutines.flow.Flow;

import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Writes run as Callables through androidx.room.CoroutinesRoom.c. Reads return a Flow from androidx.room.CoroutinesRoom.a that lists
 * WatchHistoryEntity as its only table.
 */
public final class WatchHistoryDao implements FavoritesStore {
    public final androidx.room.RoomDatabase database;
    public final WatchHistoryDeleteByIdQuery deleteStatement;
    public final WatchHistoryInsertAdapter insertStatement;

    public WatchHistoryDao(Database database) {
        this.database = database;
        this.insertStatement = new WatchHistoryInsertAdapter(database, 1);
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
                // The statement is handed back in the outer finally even if a transaction call
                // throws.
                androidx.sqlite.db.SupportSQLiteStatement statement = watchHistoryDeleteByIdQuery.a();
                statement.v(1, contentId);
                try {
                    db.c();
                    try {
                        statement.y();
                        // Reached only when the delete did not throw; j() runs in every case.
                        db.o();
                        return Unit.INSTANCE;
                    } finally {
                        db.j();
                    }
                } finally {
                    watchHistoryDeleteByIdQuery.d(statement);
                }
            }
        };
        return androidx.room.CoroutinesRoom.c(this.database, callable, continuation);
    }

    @Override // app.data.history.FavoritesStore
    public final Flow find(String contentId) {
        // One ? placeholder, so the count is 1; contentId goes to position 1.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.k(1, "SELECT * FROM WatchHistoryEntity WHERE contentId = ?");
        query.v(1, contentId);
        String[] tables = {"WatchHistoryEntity"};
        return androidx.room.CoroutinesRoom.a(this.database, tables, new WatchHistoryByContentIdCallable(this, query));
    }

    @Override // app.data.history.FavoritesStore
    public final Object store(final WatchHistoryEntity watchHistoryEntity, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                WatchHistoryDao watchHistoryDao = WatchHistoryDao.this;
                androidx.room.RoomDatabase db = watchHistoryDao.database;
                db.c();
                try {
                    // Runs between c() and o(), so an exception skips o() while j() still runs.
                    watchHistoryDao.insertStatement.f(watchHistoryEntity);
                    db.o();
                    return Unit.INSTANCE;
                } finally {
                    db.j();
                }
            }
        };
        return androidx.room.CoroutinesRoom.c(this.database, callable, continuation);
    }

    @Override // app.data.history.FavoritesStore
    public final Flow getAll() {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.k(0, "SELECT * FROM WatchHistoryEntity");
        String[] tables = {"WatchHistoryEntity"};
        return androidx.room.CoroutinesRoom.a(this.database, tables, new WatchHistoryAllCallable(this, query));
    }

    @Override // app.data.history.FavoritesStore
    public final Flow getFavorites() {
        // One row per contentId. Under SQLite's bare-column rule with a lone MAX, the other
        // columns come from that contentId's row with the latest startTime.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.k(0, "SELECT *, MAX(startTime) FROM WatchHistoryEntity GROUP BY contentId");
        String[] tables = {"WatchHistoryEntity"};
        return androidx.room.CoroutinesRoom.a(this.database, tables, new WatchHistoryFavoritesCallable(this, query));
    }

    @Override // app.data.history.FavoritesStore
    public final Flow getRecent() {
        // Each contentId appears once. There is no ORDER BY, so the order is not fixed.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.k(0, "SELECT DISTINCT contentId FROM WatchHistoryEntity");
        String[] tables = {"WatchHistoryEntity"};
        return androidx.room.CoroutinesRoom.a(this.database, tables, new WatchHistoryRecentCallable(this, query));
    }
}
