/*
 * Inserts one FirstLaunchEntity inside a transaction on the DAO's database;
 * FirstLaunchDaoImpl.insert runs it through CoroutinesRoom.execute.
 */
package wellbeing.dao;

import entity.FirstLaunchEntity;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class FirstLaunchInsertCallable implements Callable<Unit> {
    public final FirstLaunchEntity entity;
    public final FirstLaunchDaoImpl dao;

    public FirstLaunchInsertCallable(FirstLaunchDaoImpl dao, FirstLaunchEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Unit call() {
        dao.__db.beginTransaction();
        try {

            dao.__insertAdapterOfFirstLaunchEntity.insert(entity);
            // Reached only if the insert did not throw; without this call, endTransaction in the
            // finally block rolls the insert back.
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }


}
