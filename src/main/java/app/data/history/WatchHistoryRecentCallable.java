/*
 * Runs the stored Room query on the DAO's database and returns column 0 of each row as a list of
 * strings. call() copies the rows and closes the cursor, but the query is released only in
 * finalize, so call can run again.
 */
package app.data.history;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads the single contentId column of getRecent() into a list of ids.
 */
public final class WatchHistoryRecentCallable implements Callable {
    public final WatchHistoryDao owner;
    public final androidx.room.RoomSQLiteQuery query;

    public WatchHistoryRecentCallable(WatchHistoryDao watchHistoryDao, androidx.room.RoomSQLiteQuery query) {
        this.owner = watchHistoryDao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = androidx.room.util.DBUtil.query(this.owner.database, this.query, false, null);
        try {
            // Sized to the row count; a query with no rows gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        this.query.release();
    }
}
