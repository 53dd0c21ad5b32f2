package wellbeing.dao

import entity.FirstLaunchEntity

/** The first-launch table of the wellbeing database; FirstLaunchDaoImpl implements it. */
interface FirstLaunchDao {
    suspend fun getAll(): List<FirstLaunchEntity>

    suspend fun insert(entity: FirstLaunchEntity)
}
