/*
 * Binds all six WatchHistoryEntity fields into a single insert, which WatchHistoryDao.store runs
 * inside its transaction.
 */
package app.data.history;

import data.usermodel.entity.WatchHistoryEntity;

public final class WatchHistoryInsertAdapter extends androidx.room.EntityInsertionAdapter<WatchHistoryEntity> {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // nullif(?, 0) turns a bound uid of 0 into NULL and leaves any other uid as it is: uid 0
        // reaches the column as NULL, while uid 7 stays 7. OR ABORT makes a constraint clash
        // throw.
        return "INSERT OR ABORT INTO `WatchHistoryEntity` (`uid`,`contentId`,`startTime`,`contentTime`,`contentDuration`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, WatchHistoryEntity entity) {
        WatchHistoryEntity watchHistoryEntity = (WatchHistoryEntity) entity;
        // uid is bound as a long here, although both callables read it back with getInt.
        statement.bindLong(1, watchHistoryEntity.uid);
        statement.bindString(2, watchHistoryEntity.contentId);
        statement.bindLong(3, watchHistoryEntity.startTime);
        statement.bindLong(4, watchHistoryEntity.contentTime);
        statement.bindLong(5, watchHistoryEntity.contentDuration);
        statement.bindLong(6, watchHistoryEntity.duration);
    }

    public WatchHistoryInsertAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }
}
