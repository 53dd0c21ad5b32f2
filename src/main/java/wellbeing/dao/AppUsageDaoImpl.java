/*
 * Implements UsageDao over Room: observeAll returns a flow of every AppUsageEntity row, insert
 * writes one entity in a transaction, and findBetween loads rows whose startLocalDate lies in a
 * half-open range. Reads run through AllUsageCallable and UsageBetweenCallable, and writes go
 * through AppUsageInsertAdapter, all against the shared __db.
 */
package wellbeing.dao;

import android.os.CancellationSignal;

import kotlin.coroutines.Continuation;
import entity.AppUsageEntity;
import eu.calmenix.mediabox.wellbeing.database.Database;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import java.util.List;

import java.util.concurrent.Callable;

public final class AppUsageDaoImpl implements UsageDao {
    /**
     * Shared with the callables, which query it directly.
     */
    public final RoomDatabase __db;

    public final AppUsageInsertAdapter __insertAdapterOfAppUsageEntity;

    public AppUsageDaoImpl(final Database database) {
        this.__db = database;
        this.__insertAdapterOfAppUsageEntity = new AppUsageInsertAdapter(database, 1);
    }

    @Override
    public Flow<List<AppUsageEntity>> observeAll(){
        final String sql = "SELECT * FROM AppUsageEntity";
        // Acquired once for the flow's lifetime; AllUsageCallable reuses it on each run and
        // releases it only in finalize.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);

        // The table name array tells Room which table's changes re-run the query; false means the
        // query does not run inside a transaction.
        return CoroutinesRoom.createFlow(
                this.__db, false,
                new String[] {
                        "AppUsageEntity",
                },

                new AllUsageCallable(AppUsageDaoImpl.this,statement)

        );

    }

    @Override
    public Object insert(final AppUsageEntity usage, final Continuation<? super Unit> onFinished) {
        // The result comes back through the continuation; the insert is committed only if it
        // finishes without throwing, otherwise endTransaction rolls it back.
        return CoroutinesRoom.execute(__db, false, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertAdapterOfAppUsageEntity.insert(usage);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, onFinished);
    }

    @Override
    public Object findBetween(final long start,
                              final long end, final Continuation<? super List<AppUsageEntity>> continuation) {
        // The lower bound is inclusive and the upper exclusive: start 10 and end 20 match
        // startLocalDate 10 through 19.
        final String sql = "SELECT * FROM AppUsageEntity WHERE startLocalDate >= ? AND startLocalDate < ?";
        final RoomSQLiteQuery statement =
                RoomSQLiteQuery.acquire(sql, 2);
        // Bind indexes are 1-based and follow the order of the placeholders in the SQL.
        int _argIndex = 1;

        statement.bindLong(_argIndex, start);
        _argIndex = 2;

        statement.bindLong(_argIndex, end);
        // Lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal cancellationSignal = new CancellationSignal();


        return CoroutinesRoom.execute(__db, false,
                cancellationSignal, new UsageBetweenCallable(AppUsageDaoImpl.this,statement), continuation);
    }
    

}
