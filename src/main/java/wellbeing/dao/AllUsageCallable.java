/*
 * Runs a prepared Room query against the database of AppUsageDaoImpl and maps every cursor row to
 * an AppUsageEntity. AppUsageDaoImpl.observeAll hands it to a Room flow, which can call it once
 * per emission, so call closes the cursor but keeps the statement, and finalize releases the
 * statement instead.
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

public final class AllUsageCallable implements Callable<List<AppUsageEntity>> {

    public final AppUsageDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public AllUsageCallable(AppUsageDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<AppUsageEntity> call() {
        final Cursor stepCursor =DBUtil.query(dao.__db, statement, false);
        try {
            // Column indexes are resolved by name once per call; a missing column throws
            // IllegalArgumentException before any row is read.
            final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "id");
            final int sessionColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "sessionId");
            final int startDateColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "startLocalDate");
            final int startTimeUtcColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "startTimeUtc");
            final int startTimeTzColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "startTimeTz");
            final int durationColumnIndex = CursorUtil.getColumnIndexOrThrow(stepCursor, "duration");
            // Sized to the row count; a query with no rows returns an empty list rather than null.
            final List<AppUsageEntity> _result = new ArrayList(stepCursor.getCount());

            // Each row becomes one entity in cursor order, with values passed in the constructor
            // order id, sessionId, startLocalDate, startTimeUtc, startTimeTz, duration.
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
            stepCursor.close();
        }

    }

    // The query is run again on every change, so it is only released once this callable is collected.
    @Override
    public final void finalize() {
        statement.release();
    }
}
