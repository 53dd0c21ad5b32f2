/*
 * Supplies the delete for every session of one contentId. WatchHistoryDao.delete binds the id at
 * index 1 before each run.
 */
package app.data.history;

public final class WatchHistoryDeleteByIdQuery extends androidx.room.SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM WatchHistoryEntity WHERE contentId = ?";
    }

    public WatchHistoryDeleteByIdQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
