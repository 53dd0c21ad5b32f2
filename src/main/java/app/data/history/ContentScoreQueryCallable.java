/*
 * Turns the rows of its query into ContentScoreEntity objects, one per cursor row, for the Flow
 * built in ContentScoreDao.getAll. That Flow runs it again after each table change.
 */
package app.data.history;

import android.database.Cursor;

import data.usermodel.entity.ContentScoreEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ContentScoreQueryCallable implements Callable {
    public final ContentScoreDao owner;
    public final androidx.room.RoomSQLiteQuery query;

    public ContentScoreQueryCallable(ContentScoreDao contentScoreDao, androidx.room.RoomSQLiteQuery query) {
        this.owner = contentScoreDao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = androidx.room.util.DBUtil.query(this.owner.database, this.query, false, null);
        try {
            // Both indexes are looked up by name once per call, so the loop does no lookups. A
            // missing column throws before any row is read.
            int contentIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
            int scoreIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "score");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new ContentScoreEntity(cursor.getString(contentIdIndex), cursor.getDouble(scoreIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // The pooled query goes back to Room only when this callable is finalized, because the
        // same query is reused on every re-run.
        this.query.release();
    }
}
