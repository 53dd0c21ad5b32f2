/*
 * Gives Room the insert statement and binding for a FirstLaunchEntity, whose only column is id.
 */
package wellbeing.dao;

import entity.FirstLaunchEntity;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FirstLaunchInsertAdapter extends EntityInsertionAdapter {
    @Override
    public String createQuery() {
        // An id of 0 is bound as NULL through nullif; a constraint conflict aborts the insert with
        // an error.
        return "INSERT OR ABORT INTO `FirstLaunchEntity` (`id`) VALUES (nullif(?, 0))";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        statement.bindLong(1, ((FirstLaunchEntity) o).id);
    }

    public FirstLaunchInsertAdapter(RoomDatabase database, int kind) {
        super(database);
    }
}
