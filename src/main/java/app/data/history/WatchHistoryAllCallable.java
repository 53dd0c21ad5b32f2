/*
 * Turns each row of its query into a WatchHistoryEntity by reading six columns by name, and
 * returns them as a list. WatchHistoryDao passes it to both getAll and getFavorites, and the
 * resulting Flows run it again on each change to WatchHistoryEntity.
 */
package app.data.history;

import android.database.Cursor;

import data.usermodel.entity.WatchHistoryEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class WatchHistoryAllCallable implements Callable {
    public final WatchHistoryDao owner;
    public final androidx.room.RoomSQLiteQuery query;

    public WatchHistoryAllCallable(WatchHistoryDao watchHistoryDao, androidx.room.RoomSQLiteQuery query) {
        this.owner = watchHistoryDao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = androidx.room.util.DBUtil.query(this.owner.database, this.query, false, null);
        try {
            // Columns are found by name, so extra columns are ignored, such as the MAX(startTime)
            // column from getFavorites. A missing column throws IllegalArgumentException before
            // any row is read.
            int uidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int contentIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
            int startTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            int contentTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contentTime");
            int contentDurationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contentDuration");
            int durationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            // An empty result gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // uid is read as an int and the four timing columns as longs, matching how
                // WatchHistoryInsertAdapter binds them with bindLong.
                arrayList.add(new WatchHistoryEntity(cursor.getInt(uidIndex), cursor.getString(contentIdIndex), cursor.getLong(startTimeIndex), cursor.getLong(contentTimeIndex), cursor.getLong(contentDurationIndex), cursor.getLong(durationIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // query.release() runs only when this callable is garbage-collected.
        this.query.release();
    }
}
