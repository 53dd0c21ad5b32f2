package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The user-model database's auto-migration from version [startVersion] to the next
 * (data.usermodel.Database_Impl lists it as the 1 -> 2 step). Of the schema that Database_Impl
 * creates, only the watch history's contentTime and contentDuration columns carry a default, the
 * mark of columns added by a migration; this step adds contentTime, [RangeMigration] 2 -> 3 the other.
 */
class IndexedMigration(startVersion: Int) : Migration(startVersion, startVersion + 1) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `WatchHistoryEntity` ADD COLUMN `contentTime` INTEGER NOT NULL DEFAULT -1")
    }
}
