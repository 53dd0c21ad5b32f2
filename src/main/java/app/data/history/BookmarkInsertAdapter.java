package app.data.history;

import app.data.entity.BookmarkEntity;

public final class BookmarkInsertAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String c() {
        // OR ABORT: a row that breaks a table constraint fails this statement rather than
        // replacing a row.
        return "INSERT OR ABORT INTO `BookmarkEntity` (`contentId`) VALUES (?)";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void e(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        BookmarkEntity bookmarkEntity = (BookmarkEntity) entity;
        statement.v(1, bookmarkEntity.contentId);
    }

    public BookmarkInsertAdapter(androidx.room.RoomDatabase database, int type) {
        super(database, type);
    }
}
