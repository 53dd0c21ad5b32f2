package wellbeing.dao;

import android.os.CancellationSignal;

import entity.FirstLaunchEntity;
import eu.calmenix.mediabox.wellbeing.database.Database;
import persistence.QueryRunner;
import persistence.SqlDatabase;
import persistence.SqlQuery;

public final class FirstLaunchDaoImpl implements FirstLaunchDao {
    public final SqlDatabase __db;

    public final FirstLaunchInsertAdapter __insertAdapterOfFirstLaunchEntity;

    public FirstLaunchDaoImpl(final Database database) {
        this.__db = database;
        // One adapter per DAO, reused for every insert.
        this.__insertAdapterOfFirstLaunchEntity = new FirstLaunchInsertAdapter(database, 1);
    }

    @Override
    public Object getAll(final FirstLaunchContinuation continuation) {
        final String sql = "SELECT * FROM FirstLaunchEntity";
        // Ownership of the query passes to FirstLaunchQueryCallable, which releases it after its
        // run.
        final SqlQuery statement = SqlQuery.acquire(0, sql);
        final CancellationSignal cancellationSignal = new CancellationSignal();

        return QueryRunner.executeQuery(__db, cancellationSignal
                , new FirstLaunchQueryCallable(FirstLaunchDaoImpl.this,statement)
                , continuation);

    }

    @Override
    public Object insert(final FirstLaunchEntity entity, final FirstLaunchContinuation onFinished) {
        // The write runs in its own transaction inside FirstLaunchInsertCallable.
        return QueryRunner.execute(__db, new FirstLaunchInsertCallable(FirstLaunchDaoImpl.this,entity), onFinished);
    }


}
