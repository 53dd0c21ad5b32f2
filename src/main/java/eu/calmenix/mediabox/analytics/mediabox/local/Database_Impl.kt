/*
 * Room implementation of Database at schema version 1, with the single table StoredEventEntity.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens the
 * schema, and passes it as the callback to the configured SQLite open-helper factory. The
 * invalidation tracker watches the same table, and clearAllTables empties it. getDao lazily builds
 * one LicenseStoreImpl and reuses it afterwards.
 */
package eu.calmenix.mediabox.analytics.mediabox.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import storage3.LicenseStore
import storage3.LicenseStoreImpl
import java.util.Collections

class Database_Impl : Database() {

    /**
     * Volatile so that the unlocked read in getDao sees an instance fully published by the write
     * made under the lock.
     */
    @Volatile
    private var cachedDao: LicenseStoreImpl? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val openHelper = RoomOpenHelper(
            config,
            object : RoomOpenHelper.Delegate(1) {
                // The identity hash stored at id 42 must equal the hash passed to RoomOpenHelper
                // below, because Room compares the two on open to detect a changed schema.
                override fun createAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS `StoredEventEntity` (`id` TEXT NOT NULL, `appId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`id`))")
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    db.execSQL(
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '00f94ce29ec951cb68331860c50215fb')"
                    )
                }

                // Drops the table, then tells each registered callback that the migration was
                // destructive; mCallbacks is null when none were registered.
                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `StoredEventEntity`")
                    if (mCallbacks != null) {
                        for (i in mCallbacks!!.indices) {
                            mCallbacks!![i].onDestructiveMigration(db)
                        }
                    }
                }

                override fun onCreate(db: SupportSQLiteDatabase) {
                    if (mCallbacks != null) {
                        for (i in mCallbacks!!.indices) {
                            mCallbacks!![i].onCreate(db)
                        }
                    }
                }

                // mDatabase is set and the invalidation tracker initialised before the user
                // callbacks run, so callbacks that query find a ready database.
                override fun onOpen(db: SupportSQLiteDatabase) {
                    mDatabase = db
                    internalInitInvalidationTracker(db)
                    if (mCallbacks != null) {
                        for (i in mCallbacks!!.indices) {
                            mCallbacks!![i].onOpen(db)
                        }
                    }
                }

                // Clears FTS sync triggers before migrating, although this schema declares no FTS
                // tables.
                override fun onPreMigrate(db: SupportSQLiteDatabase) {
                    dropFtsSyncTriggers(db)
                }

                // Builds the expected shape of StoredEventEntity and compares it with what
                // TableInfo.read finds in the file. The expected shape has four NOT NULL columns,
                // with id at primary-key position 1 and the others at 0, and no foreign keys or
                // indices. Any difference returns an invalid result whose message prints both
                // shapes.
                override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                    val columnsStoredEvent = HashMap<String, TableInfo.Column>(4)
                    columnsStoredEvent.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    columnsStoredEvent.put("appId", TableInfo.Column("appId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    columnsStoredEvent.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    columnsStoredEvent.put("json", TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val foreignKeysStoredEvent = HashSet<TableInfo.ForeignKey>(0)
                    val indicesStoredEvent = HashSet<TableInfo.Index>(0)
                    val infoStoredEvent = TableInfo("StoredEventEntity", columnsStoredEvent,
                        foreignKeysStoredEvent, indicesStoredEvent)
                    val existingStoredEvent = TableInfo.read(db, "StoredEventEntity")
                    if (!infoStoredEvent.equals(existingStoredEvent)) {
                        return RoomOpenHelper.ValidationResult(false, "StoredEventEntity(eu.calmenix.mediabox.analytics.mediabox.local.entity.StoredEventEntity).\n"
                                + " Expected:\n" + infoStoredEvent + "\n"
                                + " Found:\n" + existingStoredEvent)
                    }
                    return RoomOpenHelper.ValidationResult(true, null)
                }
            },
            "00f94ce29ec951cb68331860c50215fb",
            "6d7031c2a65e5b21d822b3bb26119c9c")
        // The RoomOpenHelper is installed as the SQLite callback, so the delegate above runs when
        // the factory's helper opens the database.
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openHelper)
            .build()
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        // Tracks only StoredEventEntity; the empty maps mean there are no FTS shadow tables and no
        // views.
        return InvalidationTracker(this, shadowTablesMap, viewTables,
            "StoredEventEntity")
    }

    override fun clearAllTables() {
        // Room rejects this call on the main thread unless the builder allowed main-thread
        // queries, since the delete, checkpoint and VACUUM below block.
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `StoredEventEntity`")
            super.setTransactionSuccessful()
        } finally {
            // Runs whether or not the delete succeeded. The WAL checkpoint then flushes the log,
            // and VACUUM is skipped while an outer transaction is still open because SQLite
            // refuses VACUUM inside one.
            super.endTransaction()
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        // LicenseStore maps to an empty list, so it needs no type converters.
        _typeConvertersMap.put(LicenseStore::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        // No auto-migrations are declared, so both this set and the list below stay empty.
        val _autoMigrationSpecsSet = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(autoMigrationSpecsMap: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrationList = ArrayList<Migration>()
        return _autoMigrationList
    }

    override fun getDao(): LicenseStore {
        // Double-checked locking: once cachedDao is set, the fast path skips the lock. The second
        // null check inside synchronized stops two racing threads from each creating an instance.
        if (cachedDao != null) {
            return cachedDao!!
        }
        synchronized(this) {
            if (cachedDao == null) {
                cachedDao = LicenseStoreImpl(this)
            }
            return cachedDao!!
        }
    }
}
