/*
 * Room database whose only declared accessor returns a LicenseStore DAO.
 */
package eu.calmenix.mediabox.analytics.mediabox.local

import androidx.room.RoomDatabase
import storage3.LicenseStore

abstract class Database : RoomDatabase() {

    abstract fun getDao(): LicenseStore
}
