package usermigration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The user-model database's auto-migration from [startVersion] to [endVersion]
 * (data.usermodel.Database_Impl lists it as the 2 -> 3 step): adds the watch history's
 * contentDuration column with the default that Database_Impl's schema gives it (see
 * migration.IndexedMigration for the 1 -> 2 step).
 */
class RangeMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `WatchHistoryEntity` ADD COLUMN `contentDuration` INTEGER NOT NULL DEFAULT -1")
    }
}
