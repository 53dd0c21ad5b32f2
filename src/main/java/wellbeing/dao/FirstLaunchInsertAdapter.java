package wellbeing.dao;

import entity.FirstLaunchEntity;
import persistence.InsertAdapter;
import persistence.SqlDatabase;
import sqlite.SqlStatement;

public final class FirstLaunchInsertAdapter extends InsertAdapter {
    @Override
    public String createQuery() {
        // An id of 0 binds as NULL, letting the database choose the key. Conflicts abort.
        return "INSERT OR ABORT INTO `FirstLaunchEntity` (`id`) VALUES (nullif(?, 0))";
    }

    @Override
    public void bind(SqlStatement statement, Object o) {
        statement.bindLong(1, ((FirstLaunchEntity) o).id);
    }

    public FirstLaunchInsertAdapter(SqlDatabase database, int kind) {
        super(database, kind);
    }
}
