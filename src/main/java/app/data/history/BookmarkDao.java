/*
 * Stores bookmarks as rows of the BookmarkEntity table, one contentId per row, through Room. The
 * constructor builds one statement object per write kind, all against the same database. clear and
 * delete each borrow a shared compiled statement, bind it, run it inside a transaction and hand it
 * back, while insert goes through the insertion adapter. Each write suspends the caller until Room
 * has run its callable. getAll returns a Flow that queries the table again whenever BookmarkEntity
 * changes, including after these writes.
 */
package app.data.history;

import data.usermodel.entity.BookmarkEntity;

import data.usermodel.Database;

import kotlinx.coroutines.flow.Flow;

import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Each write runs as a Callable handed to androidx.room.CoroutinesRoom.execute with the continuation. Reads return a Flow
 * built by androidx.room.CoroutinesRoom.createFlow.
 */
public final class BookmarkDao implements LocalStore {
    /**
     * The database every statement object here was created against; all the transactions and flows
     * below run on it.
     */
    public final androidx.room.RoomDatabase database;
    /**
     * Room compiles each shared statement once and reuses it while it is free, so every acquire()
     * in this class is paired with a release() in a finally block.
     */
    public final BookmarkDeleteAllQuery deleteAllStatement;
    public final BookmarkDeleteByIdQuery deleteStatement;
    public final BookmarkInsertAdapter insertStatement;

    public BookmarkDao(Database database) {
        this.database = database;
        this.insertStatement = new BookmarkInsertAdapter(database);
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
                // finally, even if the delete or beginTransaction() throws.
                androidx.sqlite.db.SupportSQLiteStatement statement = bookmarkDeleteAllQuery.acquire();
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
                    bookmarkDeleteAllQuery.release(statement);
                }
            }
        };
        // Passing true asks Room for a transaction context. The returned Object is either Unit or
        // the coroutine suspension marker.
        return androidx.room.CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override // app.data.history.LocalStore
    public final Object delete(final String contentId, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                BookmarkDao bookmarkDao = BookmarkDao.this;
                BookmarkDeleteByIdQuery bookmarkDeleteByIdQuery = bookmarkDao.deleteStatement;
                androidx.room.RoomDatabase db = bookmarkDao.database;
                androidx.sqlite.db.SupportSQLiteStatement statement = bookmarkDeleteByIdQuery.acquire();
                // Index 1 is the single placeholder in the WHERE clause. It is bound on every call
                // because all callers share one compiled statement.
                statement.bindString(1, contentId);
                try {
                    db.beginTransaction();
                    try {
                        // Matching no row is not an error: the transaction still commits.
                        statement.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    bookmarkDeleteByIdQuery.release(statement);
                }
            }
        };
        return androidx.room.CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override // app.data.history.LocalStore
    public final Object insert(final BookmarkEntity bookmarkEntity, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                BookmarkDao bookmarkDao = BookmarkDao.this;
                androidx.room.RoomDatabase db = bookmarkDao.database;
                // No statement is borrowed here, because the insertion adapter acquires, binds and
                // releases its own inside insert().
                db.beginTransaction();
                try {
                    // The insert sits between beginTransaction() and setTransactionSuccessful(), so an exception skips setTransactionSuccessful() while endTransaction()
                    // still runs.
                    bookmarkDao.insertStatement.insert(bookmarkEntity);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        };
        return androidx.room.CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override // app.data.history.LocalStore
    public final Flow getAll() {
        // The argument count of 0 matches a query with no placeholders. From here on
        // BookmarkQueryCallable owns the query and keeps it until it is finalized.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM BookmarkEntity", 0);
        String[] tables = {"BookmarkEntity"};
        // false runs the read outside a transaction. The tables array names the table whose
        // invalidation makes Room run the callable again and emit a new list.
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, tables, new BookmarkQueryCallable(this, query));
    }
}
