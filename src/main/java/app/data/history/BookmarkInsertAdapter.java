package app.data.history;

import app.data.entity.BookmarkEntity;

public final class BookmarkInsertAdapter extends P1.i_2 {
    @Override // P1.i_2
    public final String c() {
        // OR ABORT: a row that breaks a table constraint fails this statement rather than
        // replacing a row.
        return "INSERT OR ABORT INTO `BookmarkEntity` (`contentId`) VALUES (?)";
    }

    @Override // P1.i_2
    public final void e(U1.f_2 statement, Object entity) {
        BookmarkEntity bookmarkEntity = (BookmarkEntity) entity;
        statement.v(1, bookmarkEntity.contentId);
    }

    public BookmarkInsertAdapter(androidx.room.RoomDatabase database, int type) {
        super(database, type);
    }
}
