package app.data.history;

import android.database.Cursor;

import app.data.entity.ContentScoreEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ContentScoreQueryCallable implements Callable {
    public final ContentScoreDao owner;
    public final P1.t_2 query;

    public ContentScoreQueryCallable(ContentScoreDao contentScoreDao, P1.t_2 query) {
        this.owner = contentScoreDao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = R1.b_2.b(this.owner.database, this.query);
        try {
            int contentIdIndex = R1.a_2.a(cursor, "contentId");
            // Indexes are resolved by name once, so the table's column order does not matter.
            int scoreIndex = R1.a_2.a(cursor, "score");
            // Presized to the row count. An empty table gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new ContentScoreEntity(cursor.getString(contentIdIndex), cursor.getDouble(scoreIndex)));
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
