/*
 * Supplies the insert statement and the row binding that Room's EntityInsertionAdapter uses to
 * write an AppUsageEntity.
 */
package wellbeing.dao;

import entity.AppUsageEntity;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AppUsageInsertAdapter extends EntityInsertionAdapter {
    @Override
    public String createQuery() {
        // nullif sends an id of 0 as NULL, and OR ABORT makes a constraint conflict abort the
        // statement with an error.
        return ("INSERT OR ABORT INTO `AppUsageEntity` (`id`,`sessionId`,`startLocalDate`,`startTimeUtc`,`startTimeTz`,`duration`)"
                + " VALUES (nullif(?, 0),?,?,?,?,?)");
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        // Bind positions 1 to 6 match the column list in createQuery.
        AppUsageEntity entity = (AppUsageEntity) o;
        statement.bindLong(1, entity.id);
        statement.bindString(2, entity.sessionId);
        statement.bindLong(3, entity.startLocalDate);
        statement.bindLong(4, entity.startTimeUtc);
        statement.bindString(5, entity.startTimeTz);
        statement.bindLong(6, entity.duration);
    }

    public AppUsageInsertAdapter(RoomDatabase database, int kind) {
        super(database);
    }
}
