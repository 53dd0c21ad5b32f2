/*
 * Room schema migration from version 1 to 2 that creates the FirstLaunchEntity table, whose only
 * column is a non-null integer id serving as primary key.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object FirstLaunchMigrations {
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) =
            db.execSQL(
                """
                    CREATE TABLE `FirstLaunchEntity` (
                      `id` INTEGER NOT NULL, 
                      PRIMARY KEY(`id`)
                    )
                """.trimIndent()
            )
    }
}
