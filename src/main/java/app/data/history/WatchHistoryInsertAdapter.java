package app.data.history;

import app.data.entity.WatchHistoryEntity;

public final class WatchHistoryInsertAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String c() {
        // nullif(?, 0) stores a uid of 0 as NULL; any other uid is stored as given.
        return "INSERT OR ABORT INTO `WatchHistoryEntity` (`uid`,`contentId`,`startTime`,`contentTime`,`contentDuration`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void e(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        WatchHistoryEntity watchHistoryEntity = (WatchHistoryEntity) entity;
        // Binding order must match the six placeholders: uid, contentId, then the four times.
        statement.Q(1, watchHistoryEntity.uid);
        statement.v(2, watchHistoryEntity.contentId);
        statement.Q(3, watchHistoryEntity.startTime);
        statement.Q(4, watchHistoryEntity.contentTime);
        statement.Q(5, watchHistoryEntity.contentDuration);
        statement.Q(6, watchHistoryEntity.duration);
    }

    public WatchHistoryInsertAdapter(androidx.room.RoomDatabase database, int type) {
        super(database, type);
    }
}
