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
 * Maps every AppUsageEntity row. It may run many times because the query is released only in
 * finalize.
 */
public final class AllUsageCallable implements Callable<List<AppUsageEntity>> {

    public final AppUsageDaoImpl dao;
    public final SqlQuery statement;

    public AllUsageCallable(AppUsageDaoImpl dao, SqlQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<AppUsageEntity> call() {
        final Cursor stepCursor =QueryHelper.query(dao.__db,statement);
        try {
            final int idColumnIndex = CursorHelper.getColumnIndex(stepCursor, "id");
            final int sessionColumnIndex = CursorHelper.getColumnIndex(stepCursor, "sessionId");
            final int startDateColumnIndex = CursorHelper.getColumnIndex(stepCursor, "startLocalDate");
            final int startTimeUtcColumnIndex = CursorHelper.getColumnIndex(stepCursor, "startTimeUtc");
            final int startTimeTzColumnIndex = CursorHelper.getColumnIndex(stepCursor, "startTimeTz");
            final int durationColumnIndex = CursorHelper.getColumnIndex(stepCursor, "duration");
            // An empty table gives an empty list, never null.
            final List<AppUsageEntity> _result = new ArrayList(stepCursor.getCount());

            while (stepCursor.moveToNext()) {

                final int id;

                // getInt narrows the id to int.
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
            // Only the cursor is closed here. The query stays bound for the next run.
            stepCursor.close();
        }

    }

    // The query is run again on every change, so it is only released once this callable is collected.
    @Override
    public final void finalize() {
        statement.release();
    }
}
