package app.data.history;

import app.data.entity.WatchHistoryEntity;

import data.usermodel.Database;

import id.p0_2;

import java.util.concurrent.Callable;

import tb.A_2;

import xb.d_2;

/**
 * Writes run as Callables through P1.f_2.c. Reads return a p0_2 from P1.f_2.a that lists
 * WatchHistoryEntity as its only table.
 */
public final class WatchHistoryDao implements FavoritesStore {
    public final P1.r_2 database;
    public final WatchHistoryDeleteByIdQuery deleteStatement;
    public final WatchHistoryInsertAdapter insertStatement;

    public WatchHistoryDao(Database database) {
        this.database = database;
        this.insertStatement = new WatchHistoryInsertAdapter(database, 1);
        this.deleteStatement = new WatchHistoryDeleteByIdQuery(database);
        new WatchHistoryDeleteAllQuery(database);
    }

    @Override // app.data.history.FavoritesStore
    public final Object delete(final String contentId, d_2<? super A_2> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                WatchHistoryDao watchHistoryDao = WatchHistoryDao.this;
                WatchHistoryDeleteByIdQuery watchHistoryDeleteByIdQuery = watchHistoryDao.deleteStatement;
                P1.r_2 db = watchHistoryDao.database;
                // The statement is handed back in the outer finally even if a transaction call
                // throws.
                U1.f_2 statement = watchHistoryDeleteByIdQuery.a();
                statement.v(1, contentId);
                try {
                    db.c();
                    try {
                        statement.y();
                        // Reached only when the delete did not throw; j() runs in every case.
                        db.o();
                        return A_2.a;
                    } finally {
                        db.j();
                    }
                } finally {
                    watchHistoryDeleteByIdQuery.d(statement);
                }
            }
        };
        return P1.f_2.c(this.database, callable, continuation);
    }

    @Override // app.data.history.FavoritesStore
    public final p0_2 find(String contentId) {
        // One ? placeholder, so the count is 1; contentId goes to position 1.
        P1.t_2 query = P1.t_2.k(1, "SELECT * FROM WatchHistoryEntity WHERE contentId = ?");
        query.v(1, contentId);
        String[] tables = {"WatchHistoryEntity"};
        return P1.f_2.a(this.database, tables, new WatchHistoryByContentIdCallable(this, query));
    }

    @Override // app.data.history.FavoritesStore
    public final Object store(final WatchHistoryEntity watchHistoryEntity, d_2<? super A_2> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                WatchHistoryDao watchHistoryDao = WatchHistoryDao.this;
                P1.r_2 db = watchHistoryDao.database;
                db.c();
                try {
                    // Runs between c() and o(), so an exception skips o() while j() still runs.
                    watchHistoryDao.insertStatement.f(watchHistoryEntity);
                    db.o();
                    return A_2.a;
                } finally {
                    db.j();
                }
            }
        };
        return P1.f_2.c(this.database, callable, continuation);
    }

    @Override // app.data.history.FavoritesStore
    public final p0_2 getAll() {
        P1.t_2 query = P1.t_2.k(0, "SELECT * FROM WatchHistoryEntity");
        String[] tables = {"WatchHistoryEntity"};
        return P1.f_2.a(this.database, tables, new WatchHistoryAllCallable(this, query));
    }

    @Override // app.data.history.FavoritesStore
    public final p0_2 getFavorites() {
        // One row per contentId. Under SQLite's bare-column rule with a lone MAX, the other
        // columns come from that contentId's row with the latest startTime.
        P1.t_2 query = P1.t_2.k(0, "SELECT *, MAX(startTime) FROM WatchHistoryEntity GROUP BY contentId");
        String[] tables = {"WatchHistoryEntity"};
        return P1.f_2.a(this.database, tables, new WatchHistoryFavoritesCallable(this, query));
    }

    @Override // app.data.history.FavoritesStore
    public final p0_2 getRecent() {
        // Each contentId appears once. There is no ORDER BY, so the order is not fixed.
        P1.t_2 query = P1.t_2.k(0, "SELECT DISTINCT contentId FROM WatchHistoryEntity");
        String[] tables = {"WatchHistoryEntity"};
        return P1.f_2.a(this.database, tables, new WatchHistoryRecentCallable(this, query));
    }
}
