package app.data.history;

import app.data.entity.BookmarkEntity;

import data.usermodel.Database;

import kotlinx.coroutines.flow.Flow;

import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Each write runs as a Callable handed to P1.f_2.c with the continuation. Reads return a Flow
 * built by P1.f_2.a.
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
                U1.f_2 statement = bookmarkDeleteAllQuery.a();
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
        return P1.f_2.c(this.database, callable, continuation);
    }

    @Override // app.data.history.LocalStore
    public final Object put(final String contentId, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                BookmarkDao bookmarkDao = BookmarkDao.this;
                BookmarkDeleteByIdQuery bookmarkDeleteByIdQuery = bookmarkDao.deleteStatement;
                androidx.room.RoomDatabase db = bookmarkDao.database;
                U1.f_2 statement = bookmarkDeleteByIdQuery.a();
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
        return P1.f_2.c(this.database, callable, continuation);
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
        return P1.f_2.c(this.database, callable, continuation);
    }

    @Override // app.data.history.LocalStore
    public final Flow getAll() {
        // The first argument counts the ? placeholders: 0 here.
        P1.t_2 query = P1.t_2.k(0, "SELECT * FROM BookmarkEntity");
        String[] tables = {"BookmarkEntity"};
        // The table list names the only table the query reads.
        return P1.f_2.a(this.database, tables, new BookmarkQueryCallable(this, query));
    }
}
