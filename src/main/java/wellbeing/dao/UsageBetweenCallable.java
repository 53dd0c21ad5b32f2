package wellbeing.dao;

import android.database.Cursor;

import dbutil.CursorHelper;
import dbutil.QueryHelper;
import entity.AppUsageEntity;
import persistence.SqlQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the query once and releases it, so an instance cannot be called twice.
 */
public final class UsageBetweenCallable implements Callable<List<AppUsageEntity>> {
    public final AppUsageDaoImpl dao;

    public final SqlQuery statement;

    public UsageBetweenCallable(AppUsageDaoImpl dao, SqlQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }
    
    @Override
    public List<AppUsageEntity> call() {

        final Cursor stepCursor =QueryHelper.query(dao.__db,statement);
        try {
            // Column indices are looked up by name once, before the loop.
            final int idColumnIndex = CursorHelper.getColumnIndex(stepCursor, "id");
            final int sessionColumnIndex = CursorHelper.getColumnIndex(stepCursor, "sessionId");
            final int startDateColumnIndex = CursorHelper.getColumnIndex(stepCursor, "startLocalDate");
            final int startTimeUtcColumnIndex = CursorHelper.getColumnIndex(stepCursor, "startTimeUtc");
            final int startTimeTzColumnIndex = CursorHelper.getColumnIndex(stepCursor, "startTimeTz");
            final int durationColumnIndex = CursorHelper.getColumnIndex(stepCursor, "duration");
            // Sized from the row count. An empty result gives an empty list, never null.
            final List<AppUsageEntity> _result = new ArrayList(stepCursor.getCount());

            while (stepCursor.moveToNext()) {

                final int id;

                // Read through getInt, so ids beyond int range do not survive.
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
            // The cursor is closed and the query released even when reading a row throws.
            stepCursor.close();
            statement.release();
        }



    }


}
