/*
 * Supplies a statement that deletes all WatchHistoryEntity rows. Room compiles it on the first
 * acquire and shares it between borrowers.
 */
package app.data.history;

public final class WatchHistoryDeleteAllQuery extends androidx.room.SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM WatchHistoryEntity";
    }

    public WatchHistoryDeleteAllQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
