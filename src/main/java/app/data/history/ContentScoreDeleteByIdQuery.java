/*
 * Supplies the delete for rows matching one contentId. ContentScoreDao.remove binds the id at
 * index 1 each time it borrows the statement.
 */
package app.data.history;

public final class ContentScoreDeleteByIdQuery extends androidx.room.SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM ContentScoreEntity WHERE contentId = ?";
    }

    public ContentScoreDeleteByIdQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
