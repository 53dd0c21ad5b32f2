/*
 * Room database that exposes two DAOs: one for usage records and one for first-launch rows.
 */
package eu.calmenix.mediabox.wellbeing.database

import androidx.room.RoomDatabase

import wellbeing.dao.FirstLaunchDao
import wellbeing.dao.UsageDao

abstract class Database : RoomDatabase() {
	abstract fun usageDao(): UsageDao
	abstract fun firstLaunchDao(): FirstLaunchDao
}
