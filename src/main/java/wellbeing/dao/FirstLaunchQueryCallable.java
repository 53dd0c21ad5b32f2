package wellbeing.dao;

import android.database.Cursor;

import dbutil.CursorHelper;
import dbutil.QueryHelper;
import entity.FirstLaunchEntity;
import persistence.SqlQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Single-use: the query is released in finally after one run.
 */
public final class FirstLaunchQueryCallable implements Callable<List<FirstLaunchEntity>> {
    public final FirstLaunchDaoImpl dao;
    public final SqlQuery statement;

    public FirstLaunchQueryCallable(FirstLaunchDaoImpl dao, SqlQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<FirstLaunchEntity> call() {
        final Cursor stepCursor =QueryHelper.query(dao.__db,statement);
        try {
            final int idColumnIndex = CursorHelper.getColumnIndex(stepCursor, "id");
            // An empty table gives an empty list.
            final List<FirstLaunchEntity> _result = new ArrayList(stepCursor.getCount());
            while (stepCursor.moveToNext()) {
                final int id;
                id = (int) stepCursor.getInt(idColumnIndex);
                _result.add(new FirstLaunchEntity(id));
            }
            return _result;
        } finally {
            stepCursor.close();
            // Released even if reading throws, so the query must not be reused afterwards.
            statement.release();
        }
    }
}
