/*
 * Implements FirstLaunchDao over Room: getAll reads every FirstLaunchEntity row through
 * FirstLaunchQueryCallable, and insert writes one entity through FirstLaunchInsertCallable. Both
 * suspend through CoroutinesRoom.execute and use __db, which the callables also reach directly.
 */
package wellbeing.dao;

import android.os.CancellationSignal;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import entity.FirstLaunchEntity;
import eu.calmenix.mediabox.wellbeing.database.Database;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class FirstLaunchDaoImpl implements FirstLaunchDao {
    public final RoomDatabase __db;

    public final FirstLaunchInsertAdapter __insertAdapterOfFirstLaunchEntity;

    public FirstLaunchDaoImpl(final Database database) {
        this.__db = database;
        this.__insertAdapterOfFirstLaunchEntity = new FirstLaunchInsertAdapter(database, 1);
    }

    @Override
    public Object getAll(final Continuation<? super List<FirstLaunchEntity>> continuation) {
        final String sql = "SELECT * FROM FirstLaunchEntity";
        // Used for a single run; FirstLaunchQueryCallable releases it when the query finishes.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // Lets Room cancel the query when the calling coroutine is cancelled.
        final CancellationSignal cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(__db, false, cancellationSignal
                , new FirstLaunchQueryCallable(FirstLaunchDaoImpl.this,statement)
                , continuation);

    }

    @Override
    public Object insert(final FirstLaunchEntity entity, final Continuation<? super Unit> onFinished) {
        return CoroutinesRoom.execute(__db, false, new FirstLaunchInsertCallable(FirstLaunchDaoImpl.this,entity), onFinished);
    }


}
