package app.data.history;

public final class BookmarkDeleteAllQuery extends P1.v_2 {
    @Override // P1.v_2
    public final String c() {
        // With no WHERE clause this empties the table; on an empty table it is a no-op.
        return "DELETE FROM BookmarkEntity";
    }

    public BookmarkDeleteAllQuery(androidx.room.RoomDatabase database) {
        super(database);
    }
}
