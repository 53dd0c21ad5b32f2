/*
 * Inserts a FirstLaunchEntity with id 0 only when the DAO reports no rows, and returns true
 * exactly when that insert was made.
 */
package app.usage.data

import entity.FirstLaunchEntity
import app.usage.repository.FirstLaunchRepository
import wellbeing.dao.FirstLaunchDao

class FirstLaunchRepositoryImpl(
    private val firstLaunchDao: FirstLaunchDao
) : FirstLaunchRepository {
    override suspend fun addIfMissing(): Boolean {
        val needReg = firstLaunchDao.getAll().isEmpty()
        if (needReg) {
            val firstLaunch = FirstLaunchEntity(0)
            firstLaunchDao.insert(firstLaunch)
        }
        return needReg
    }
}
