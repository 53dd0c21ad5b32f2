/*
 * Turns a BookmarkEntity into one inserted row. Room compiles the query once, then calls bind on
 * each insert to fill the one placeholder from contentId.
 */
package app.data.history;

import data.usermodel.entity.BookmarkEntity;

public final class BookmarkInsertAdapter extends androidx.room.EntityInsertionAdapter<BookmarkEntity> {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // OR ABORT ends the statement with an exception on a constraint violation, so
        // BookmarkDao's insert never marks its transaction successful.
        return "INSERT OR ABORT INTO `BookmarkEntity` (`contentId`) VALUES (?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, BookmarkEntity entity) {
        BookmarkEntity bookmarkEntity = (BookmarkEntity) entity;
        statement.bindString(1, bookmarkEntity.contentId);
    }

    public BookmarkInsertAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }
}
