package app.data.history;

import android.database.Cursor;

import app.data.entity.WatchHistoryEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps the rows of find(); a contentId can match several rows, and each becomes its own entity.
 */
public final class WatchHistoryByContentIdCallable implements Callable {
    public final WatchHistoryDao owner;
    public final P1.t_2 query;

    public WatchHistoryByContentIdCallable(WatchHistoryDao watchHistoryDao, P1.t_2 query) {
        this.owner = watchHistoryDao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = R1.b_2.b(this.owner.database, this.query);
        try {
            // Indexes are resolved by name once before the loop. uid is read as int and the four
            // times as long.
            int uidIndex = R1.a_2.a(cursor, "uid");
            int contentIdIndex = R1.a_2.a(cursor, "contentId");
            int startTimeIndex = R1.a_2.a(cursor, "startTime");
            int contentTimeIndex = R1.a_2.a(cursor, "contentTime");
            int contentDurationIndex = R1.a_2.a(cursor, "contentDuration");
            int durationIndex = R1.a_2.a(cursor, "duration");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new WatchHistoryEntity(cursor.getInt(uidIndex), cursor.getString(contentIdIndex), cursor.getLong(startTimeIndex), cursor.getLong(contentTimeIndex), cursor.getLong(contentDurationIndex), cursor.getLong(durationIndex)));
            }
            return arrayList;
        } finally {
            // Closed even when mapping a row throws.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        this.query.l();
    }
}
