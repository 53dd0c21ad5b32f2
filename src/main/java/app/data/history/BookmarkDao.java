package app.data.history;

import app.data.entity.BookmarkEntity;

import data.usermodel.Database;

import kotlinx.coroutines.flow.Flow;

import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Each write runs as a Callable handed to androidx.room.CoroutinesRoom.c with the continuation. Reads return a Flow
 * built by androidx.room.CoroutinesRoom.a.
 */
public final class BookmarkDao implements LocalStore {
    public final androidx.room.RoomDatabase database;
    public final BookmarkDeleteAllQuery deleteAllStatement;
    public final BookmarkDeleteByIdQuery deleteStatement;
    public final BookmarkInsertAdapter insertStatement;

    public BookmarkDao(Database database) {
        this.database = database;
        this.insertStatement = new BookmarkInsertAdapter(database, 1);
        this.deleteStatement = new BookmarkDeleteByIdQuery(database);
        this.deleteAllStatement = new BookmarkDeleteAllQuery(database);
    }

    @Override // app.data.history.LocalStore
    public final Object clear(Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                BookmarkDao bookmarkDao = BookmarkDao.this;
                BookmarkDeleteAllQuery bookmarkDeleteAllQuery = bookmarkDao.deleteAllStatement;
                androidx.room.RoomDatabase db = bookmarkDao.database;
                // The statement is taken before the transaction calls and handed back in the outer
                // finally, even if the delete or c() throws.
                androidx.sqlite.db.SupportSQLiteStatement statement = bookmarkDeleteAllQuery.a();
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
                    bookmarkDeleteAllQuery.d(statement);
                }
            }
        };
        return androidx.room.CoroutinesRoom.c(this.database, callable, continuation);
    }

    @Override // app.data.history.LocalStore
    public final Object put(final String contentId, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                BookmarkDao bookmarkDao = BookmarkDao.this;
                BookmarkDeleteByIdQuery bookmarkDeleteByIdQuery = bookmarkDao.deleteStatement;
                androidx.room.RoomDatabase db = bookmarkDao.database;
                androidx.sqlite.db.SupportSQLiteStatement statement = bookmarkDeleteByIdQuery.a();
                // Removes the rows whose contentId matches; the value is bound before the try.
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
                    bookmarkDeleteByIdQuery.d(statement);
                }
            }
        };
        return androidx.room.CoroutinesRoom.c(this.database, callable, continuation);
    }

    @Override // app.data.history.LocalStore
    public final Object insert(final BookmarkEntity bookmarkEntity, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                BookmarkDao bookmarkDao = BookmarkDao.this;
                androidx.room.RoomDatabase db = bookmarkDao.database;
                db.c();
                try {
                    // The insert sits between c() and o(), so an exception skips o() while j()
                    // still runs.
                    bookmarkDao.insertStatement.f(bookmarkEntity);
                    db.o();
                    return Unit.INSTANCE;
                } finally {
                    db.j();
                }
            }
        };
        return androidx.room.CoroutinesRoom.c(this.database, callable, continuation);
    }

    @Override // app.data.history.LocalStore
    public final Flow getAll() {
        // The first argument counts the ? placeholders: 0 here.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.k(0, "SELECT * FROM BookmarkEntity");
        String[] tables = {"BookmarkEntity"};
        // The table list names the only table the query reads.
        return androidx.room.CoroutinesRoom.a(this.database, tables, new BookmarkQueryCallable(this, query));
    }
}
