package app.data.history;

import app.data.entity.ContentScoreEntity;

import data.usermodel.Database;

import kotlinx.coroutines.flow.Flow;

import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class ContentScoreDao implements RemoteStore {
    public final androidx.room.RoomDatabase database;
    public final ContentScoreDeleteByIdQuery deleteStatement;
    /**
     * Holds the insert and update adapters together; save() writes only through it.
     */
    public final n1.c_2 upsertAdapter;

    public ContentScoreDao(Database database) {
        this.database = database;
        this.deleteStatement = new ContentScoreDeleteByIdQuery(database);
        new ContentScoreDeleteAllQuery(database);
        // As in the other DAOs, the insert adapter gets type 1 and the update adapter gets type 0.
        this.upsertAdapter = new n1.c_2(new ContentScoreInsertAdapter(database, 1), new ContentScoreUpdateAdapter(database, 0));
    }

    @Override // app.data.history.RemoteStore
    public final Object remove(final String contentId, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                ContentScoreDao contentScoreDao = ContentScoreDao.this;
                ContentScoreDeleteByIdQuery contentScoreDeleteByIdQuery = contentScoreDao.deleteStatement;
                androidx.room.RoomDatabase db = contentScoreDao.database;
                // The statement is handed back in the outer finally. o() is reached only if the
                // delete did not throw.
                androidx.sqlite.db.SupportSQLiteStatement statement = contentScoreDeleteByIdQuery.a();
                statement.v(1, contentId);
                try {
                    db.c();
                    try {
                        statement.y();
                        db.o();
                        return Unit.INSTANCE;
                    } finally {
                        db.j();
                    }
                } finally {
                    contentScoreDeleteByIdQuery.d(statement);
                }
            }
        };
        return androidx.room.CoroutinesRoom.c(this.database, callable, continuation);
    }

    @Override // app.data.history.RemoteStore
    public final Object save(final ContentScoreEntity contentScoreEntity, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                ContentScoreDao contentScoreDao = ContentScoreDao.this;
                androidx.room.RoomDatabase db = contentScoreDao.database;
                db.c();
                try {
                    // Runs between c() and o(), so an exception skips o() while j() still runs.
                    contentScoreDao.upsertAdapter.c(contentScoreEntity);
                    db.o();
                    return Unit.INSTANCE;
                } finally {
                    db.j();
                }
            }
        };
        return androidx.room.CoroutinesRoom.c(this.database, callable, continuation);
    }

    @Override // app.data.history.RemoteStore
    public final Flow getAll() {
        // No bind arguments; the result reads only ContentScoreEntity.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.k(0, "SELECT * FROM ContentScoreEntity");
        String[] tables = {"ContentScoreEntity"};
        return androidx.room.CoroutinesRoom.a(this.database, tables, new ContentScoreQueryCallable(this, query));
    }
}
