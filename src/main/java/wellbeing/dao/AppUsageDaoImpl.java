package wellbeing.dao;

import android.os.CancellationSignal;

import coroutines.ContinuationCallback;
import entity.AppUsageEntity;
import eu.calmenix.mediabox.wellbeing.database.Database;
import flow.DataStream;
import lang.Unit;
import persistence.QueryRunner;
import persistence.SqlDatabase;
import persistence.SqlQuery;
import app.usage.data.GetByDateContinuation;

import java.util.concurrent.Callable;

public final class AppUsageDaoImpl implements UsageDao {
    public final SqlDatabase __db;

    public final AppUsageInsertAdapter __insertAdapterOfAppUsageEntity;

    public AppUsageDaoImpl(final Database database) {
        this.__db = database;
        this.__insertAdapterOfAppUsageEntity = new AppUsageInsertAdapter(database, 1);
    }

    @Override
    public DataStream observeAll(){
        final String sql = "SELECT * FROM AppUsageEntity";
        final SqlQuery statement = SqlQuery.acquire(0, sql);

        // The flow reruns AllUsageCallable whenever the AppUsageEntity table changes. That
        // callable owns the query.
        return QueryRunner.createFlow(
                this.__db,
                new String[] {
                        "AppUsageEntity",
                },

                new AllUsageCallable(AppUsageDaoImpl.this,statement)

        );

    }

    @Override
    public Object insert(final AppUsageEntity usage, final ContinuationCallback<? super Unit> onFinished) {
        return QueryRunner.execute(__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // endTransaction in finally rolls the insert back unless setTransactionSuccessful
                // was reached, so a failed insert leaves no row.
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
                              final long end, final GetByDateContinuation continuation) {
        // Half-open range: start 5 and end 7 match dates 5 and 6 only. start >= end returns an
        // empty list.
        final String sql = "SELECT * FROM AppUsageEntity WHERE startLocalDate >= ? AND startLocalDate < ?";
        final SqlQuery statement =
                SqlQuery.acquire(2, sql);
        int _argIndex = 1;

        statement.bindLong(_argIndex, start);
        _argIndex = 2;

        statement.bindLong(_argIndex, end);
        // UsageBetweenCallable releases the query after its single run.
        final CancellationSignal cancellationSignal = new CancellationSignal();


        return QueryRunner.executeQuery(__db,
                cancellationSignal, new UsageBetweenCallable(AppUsageDaoImpl.this,statement), continuation);
    }
    

}
