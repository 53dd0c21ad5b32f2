/*
 * Reads each row of the query it was given into a list of BookmarkEntity, one entity per cursor
 * row. The Flow from BookmarkDao.getAll runs it again after every table change.
 */
package app.data.history;

import android.database.Cursor;

import data.usermodel.entity.BookmarkEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class BookmarkQueryCallable implements Callable {
    public final BookmarkDao owner;
    public final androidx.room.RoomSQLiteQuery query;

    public BookmarkQueryCallable(BookmarkDao bookmarkDao, androidx.room.RoomSQLiteQuery query) {
        this.owner = bookmarkDao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = androidx.room.util.DBUtil.query(this.owner.database, this.query, false, null);
        try {
            // The column is found by name, so other columns in the result are ignored. A missing
            // contentId column throws before any row is read.
            int contentIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
            // getCount sizes the list up front. An empty table yields an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new BookmarkEntity(cursor.getString(contentIdIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // The pooled query goes back to Room only when this callable is finalized, because every
        // re-run of the Flow reuses it.
        this.query.release();
    }
}
