/*
 * Runs the range query that AppUsageDaoImpl.findBetween binds, turning each row into an
 * AppUsageEntity. The arguments must already be bound before call, since call only executes the
 * statement. The statement is released in the finally block once the single run ends, unlike
 * AllUsageCallable, which keeps it for repeated flow runs.
 */
package wellbeing.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import entity.AppUsageEntity;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UsageBetweenCallable implements Callable<List<AppUsageEntity>> {
    public final AppUsageDaoImpl dao;

    public final RoomSQLiteQuery statement;

    public UsageBetweenCallable(AppUsageDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }
    
    @Override
    public List<AppUsageEntity> call() {

        final Cursor stepCursor =DBUtil.query(dao.__db, statement, false);
        try {
            // Columns are found by name, so their order in the table does not matter; any missing
            // one throws before rows are read.
            final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "id");
            final int sessionColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "sessionId");
            final int startDateColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "startLocalDate");
            final int startTimeUtcColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "startTimeUtc");
            final int startTimeTzColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "startTimeTz");
            final int durationColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "duration");
            // Rows outside the bound range never reach the cursor, so a range with no matches
            // gives an empty list.
            final List<AppUsageEntity> _result = new ArrayList(stepCursor.getCount());

            // Entities keep cursor order; the query has no ORDER BY, so that order is whatever the
            // database returns.
            while (stepCursor.moveToNext()) {

                final int id;

                id = (int) stepCursor.getInt(idColumnIndex);



                final String sessionId;

                sessionId =  stepCursor.getString(sessionColumnIndex);
                final long startDate;
                startDate = (long) stepCursor.getLong(startDateColumnIndex);
                final long startTimeUtc;
                startTimeUtc = (long) stepCursor.getLong(startTimeUtcColumnIndex);
                final String startTimeTz;
                startTimeTz = (String) stepCursor.getString(startTimeTzColumnIndex);
                final long duration;
                duration = (long) stepCursor.getLong(durationColumnIndex);
                _result.add(new AppUsageEntity(id, sessionId, startDate, startTimeUtc, startTimeTz, duration));
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen in finally,
            // so they are freed even when mapping fails.
            stepCursor.close();
            statement.release();
        }



    }


}
