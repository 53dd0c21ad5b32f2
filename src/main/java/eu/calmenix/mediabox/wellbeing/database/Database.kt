package eu.calmenix.mediabox.wellbeing.database

import P1.r_2

import wellbeing.dao.FirstLaunchDao
import wellbeing.dao.UsageDao

/**
 * Exposes one DAO for usage records and one for first-launch entries.
 */
abstract class Database : r_2() {
	abstract fun usageDao(): UsageDao
	abstract fun firstLaunchDao(): FirstLaunchDao
}
