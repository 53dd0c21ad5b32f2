/*
 * Reads every row of the prepared statement from the DAO's database into FirstLaunchEntity
 * objects. Unlike AllUsageCallable, it closes the cursor and releases the statement at the end of
 * call, whether the read succeeded or threw.
 */
package wellbeing.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import entity.FirstLaunchEntity;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FirstLaunchQueryCallable implements Callable<List<FirstLaunchEntity>> {
    public final FirstLaunchDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public FirstLaunchQueryCallable(FirstLaunchDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<FirstLaunchEntity> call() {
        final Cursor stepCursor =DBUtil.query(dao.__db, statement, false);
        try {
            // Throws if the result has no id column; an empty table gives an empty list.
            final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "id");
            final List<FirstLaunchEntity> _result = new ArrayList(stepCursor.getCount());
            while (stepCursor.moveToNext()) {
                final int id;
                id = (int) stepCursor.getInt(idColumnIndex);
                _result.add(new FirstLaunchEntity(id));
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when reading throws.
            stepCursor.close();
            statement.release();
        }
    }
}
