/*
 * Supplies the delete for a single contentId. BookmarkDao.delete binds the id at index 1 before
 * each run and releases the statement afterward.
 */
package app.data.history;

public final class BookmarkDeleteByIdQuery extends androidx.room.SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM BookmarkEntity WHERE contentId = ?";
    }

    public BookmarkDeleteByIdQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
