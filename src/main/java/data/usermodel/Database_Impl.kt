/*
 * Implements the abstract database on Room. It creates, checks and drops the three tables, lists
 * them for change tracking, supplies the migration list and builds one store per getter on first
 * use. createOpenHelper wraps a RoomOpenHelper delegate at schema version 3 in a
 * SupportSQLiteOpenHelper from the configured factory. Room then calls that delegate to create
 * tables on a new file, to check the stored schema and to notify registered callbacks.
 * clearAllTables empties every table in one transaction and then compacts the file. The store
 * fields are volatile and are filled under a lock on this instance, so concurrent callers share
 * one store object per getter.
 */
package data.usermodel

import app.data.history.BookmarkDao as BookmarkDao_Impl
import app.data.history.ContentScoreDao as ContentScoreDao_Impl
import app.data.history.FavoritesStore
import app.data.history.LocalStore
import app.data.history.RemoteStore
import app.data.history.WatchHistoryDao as WatchHistoryDao_Impl
import migration.IndexedMigration
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase as FrameworkSQLiteDatabase
import usermigration.RangeMigration
import java.util.Collections

class Database_Impl: Database() {
    /**
     * Holds the store built on the first getWatchHistoryDao call; it stays null until then, and
     * volatile lets the getter's unlocked read see a store that another thread finished building.
     */
    @JvmField
    @Volatile
    var watchHistoryDao: WatchHistoryDao_Impl? = null

    /**
     * Same lazy, volatile slot as watchHistoryDao, filled by getContentScoreDao.
     */
    @JvmField
    @Volatile
    var contentScoreDao: ContentScoreDao_Impl? = null

    /**
     * Same lazy, volatile slot as watchHistoryDao, filled by getBookmarkDao.
     */
    @JvmField
    @Volatile
    var bookmarkDao: BookmarkDao_Impl? = null

    /**
     * Builds the helper Room uses to open the file; RoomOpenHelper compares the identity hash
     * stored in room_master_table with the two hash strings passed after the delegate.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config,
            object: RoomOpenHelper.Delegate(3) {
            // Runs only when the file is new; IF NOT EXISTS keeps a repeated run from failing. The
            // DEFAULT -1 on contentTime and contentDuration must match the "-1" defaults expected
            // in onValidateSchema, or validation fails.
            override fun createAllTables(db: FrameworkSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `WatchHistoryEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `contentTime` INTEGER NOT NULL DEFAULT -1, `contentDuration` INTEGER NOT NULL DEFAULT -1, `duration` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `ContentScoreEntity` (`contentId` TEXT NOT NULL, `score` REAL NOT NULL, PRIMARY KEY(`contentId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `BookmarkEntity` (`contentId` TEXT NOT NULL, PRIMARY KEY(`contentId`))")
                // room_master_table keeps a single row with id 42 holding the identity hash;
                // INSERT OR REPLACE overwrites that row rather than adding a second one.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '53d19bb5d4256955c74f9ce36ddf99cb')")
            }

            // Used when a destructive migration throws the data away: the three tables are dropped
            // first, and only then does each registered callback get onDestructiveMigration.
            override fun dropAllTables(db: FrameworkSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `WatchHistoryEntity`")
                db.execSQL("DROP TABLE IF EXISTS `ContentScoreEntity`")
                db.execSQL("DROP TABLE IF EXISTS `BookmarkEntity`")

                // mCallbacks can be null when no callbacks were registered, so it is copied once
                // into a local and null-checked before the loop.
                val callbacks = mCallbacks;
                if (callbacks != null) {
                    for (callback in callbacks) {
                        callback.onDestructiveMigration(db)
                        }
                    }
            }

            // Runs after createAllTables on a new file and only forwards the event to each
            // registered callback.
            override fun onCreate(db: FrameworkSQLiteDatabase) {

                val callbacks = mCallbacks;
                if (callbacks != null) {
                    for (callback in callbacks) {
                        callback.onCreate(db)
                        }
                    }
            }

            override fun onOpen(db: FrameworkSQLiteDatabase) {
                // The connection is stored first, so the invalidation tracker setup and the
                // callbacks that follow run against a database object that already holds it.
                mDatabase = db
                internalInitInvalidationTracker(db)
                val callbacks = mCallbacks;
                if (callbacks != null) {
                    for (callback in callbacks) {
                        callback.onOpen(db)
                    }
                }
            }

            // Runs before any migration and removes FTS sync triggers left in the file.
            public override fun onPreMigrate(db: FrameworkSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds in the file. Tables are checked in the order
            // WatchHistoryEntity, ContentScoreEntity, BookmarkEntity. The first mismatch returns
            // false with an Expected/Found message, and the tables after it are not checked.
            public override fun onValidateSchema(db: FrameworkSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsWatchHistoryEntity: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
                // The fourth argument is the primary-key position: 1 makes uid the only key
                // column, and 0 puts a column outside the key. The fifth argument is the default
                // value as text.
                _columnsWatchHistoryEntity.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWatchHistoryEntity.put("contentId", TableInfo.Column("contentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWatchHistoryEntity.put("startTime", TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWatchHistoryEntity.put("contentTime", TableInfo.Column("contentTime", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY))
                _columnsWatchHistoryEntity.put("contentDuration", TableInfo.Column("contentDuration", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY))
                _columnsWatchHistoryEntity.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // Both sets are empty because the table declares no foreign keys or indices; the
                // file must have none either for the comparison to succeed.
                val _foreignKeysWatchHistoryEntity: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesWatchHistoryEntity: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoWatchHistoryEntity: TableInfo = TableInfo("WatchHistoryEntity",
                    _columnsWatchHistoryEntity, _foreignKeysWatchHistoryEntity,
                    _indicesWatchHistoryEntity)
                // TableInfo equality covers the columns, foreign keys and indices, so an extra
                // index or a changed default in the file also counts as a mismatch.
                val _existingWatchHistoryEntity: TableInfo = TableInfo.read(db, "WatchHistoryEntity")
                if (!_infoWatchHistoryEntity.equals(_existingWatchHistoryEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                        ("WatchHistoryEntity(data.usermodel.entity.WatchHistoryEntity).\n"
                                + " Expected:\n" + _infoWatchHistoryEntity + "\n"
                                + " Found:\n" + _existingWatchHistoryEntity))
                }
                val _columnsContentScoreEntity: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
                // contentId is the only key column, matching PRIMARY KEY(`contentId`) in
                // createAllTables.
                _columnsContentScoreEntity.put("contentId", TableInfo.Column("contentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContentScoreEntity.put("score", TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysContentScoreEntity: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesContentScoreEntity: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoContentScoreEntity: TableInfo = TableInfo("ContentScoreEntity",
                    _columnsContentScoreEntity, _foreignKeysContentScoreEntity,
                    _indicesContentScoreEntity)
                val _existingContentScoreEntity: TableInfo = TableInfo.read(db, "ContentScoreEntity")
                if (!_infoContentScoreEntity.equals(_existingContentScoreEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                        ("ContentScoreEntity(data.usermodel.entity.ContentScoreEntity).\n"
                                + " Expected:\n" + _infoContentScoreEntity + "\n"
                                + " Found:\n" + _existingContentScoreEntity))
                }
                // BookmarkEntity has a single column, and that column is its whole primary key.
                val _columnsBookmarkEntity: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(1)
                _columnsBookmarkEntity.put("contentId", TableInfo.Column("contentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysBookmarkEntity: MutableSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesBookmarkEntity: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoBookmarkEntity: TableInfo = TableInfo("BookmarkEntity", _columnsBookmarkEntity,
                    _foreignKeysBookmarkEntity, _indicesBookmarkEntity)
                val _existingBookmarkEntity: TableInfo = TableInfo.read(db, "BookmarkEntity")
                if (!_infoBookmarkEntity.equals(_existingBookmarkEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                        ("BookmarkEntity(data.usermodel.entity.BookmarkEntity).\n"
                                + " Expected:\n" + _infoBookmarkEntity + "\n"
                                + " Found:\n" + _existingBookmarkEntity))
                }
                // Reached only when all three tables match their expected layout.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "53d19bb5d4256955c74f9ce36ddf99cb", "00b0bd5c3b2659f63f59975cb760f7c9")
        // Wraps the callback in a helper configuration for this context and file name; the helper
        // itself comes from whatever factory the DatabaseConfiguration carries.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(
            config.context, config.name, _openCallback, false, false)
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * Tells the tracker which tables to watch for changes; both maps stay empty because the schema
     * has no FTS shadow tables and no views.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, MutableSet<String>> = HashMap<String, MutableSet<String>>(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables,
            "WatchHistoryEntity", "ContentScoreEntity", "BookmarkEntity")
    }

    /**
     * No auto-migration needs a spec class, so the returned set is empty.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns the two migrations Room adds to its upgrade path; the spec map argument is not read.
     */
    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
        _autoMigrations.add(IndexedMigration(1))
        _autoMigrations.add(RangeMigration(2, 3))
        return _autoMigrations
    }

    /**
     * Deletes rows instead of dropping tables, so the schema and room_master_table stay in place.
     */
    override fun clearAllTables() {
        // Takes the writable connection before the transaction starts, so the same connection runs
        // the checkpoint and VACUUM in finally.
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `WatchHistoryEntity`")
            _db.execSQL("DELETE FROM `ContentScoreEntity`")
            _db.execSQL("DELETE FROM `BookmarkEntity`")
            super.setTransactionSuccessful()
        } finally {
            // endTransaction commits if setTransactionSuccessful ran and rolls back otherwise, for
            // example when one of the DELETE statements throws.
            super.endTransaction()
            // A full WAL checkpoint writes the deletions back into the main file before
            // compaction; the returned cursor is closed right away.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) _db.execSQL("VACUUM")
        }
    }

    /**
     * None of the three store interfaces needs a type converter, so each one maps to an empty
     * list.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(FavoritesStore::class.java, Collections.emptyList())
        _typeConvertersMap.put(RemoteStore::class.java, Collections.emptyList())
        _typeConvertersMap.put(LocalStore::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    /**
     * Double-checked locking: the unlocked read returns an existing store quickly, and the second
     * null check under the lock stops two racing callers from each building a store.
     */
    public override fun getWatchHistoryDao(): FavoritesStore {
        if (watchHistoryDao != null) {
            return watchHistoryDao!!
        } else {
            synchronized(this){
                if(watchHistoryDao == null) {
                    watchHistoryDao = WatchHistoryDao_Impl(this)
                }
                return watchHistoryDao!!
            }
        }
    }

    /**
     * Same double-checked pattern as getWatchHistoryDao, guarding contentScoreDao.
     */
    public override fun getContentScoreDao(): RemoteStore {
        if (contentScoreDao != null) {
            return contentScoreDao!!
        } else {
            synchronized(this){
                if(contentScoreDao == null) {
                    contentScoreDao = ContentScoreDao_Impl(this)
                }
                return contentScoreDao!!
            }
        }
    }

    /**
     * Same double-checked pattern as getWatchHistoryDao, guarding bookmarkDao.
     */
    public override fun getBookmarkDao(): LocalStore {
        if (bookmarkDao != null) {
            return bookmarkDao!!
        } else {
            synchronized(this){
                if(bookmarkDao == null) {
                    bookmarkDao = BookmarkDao_Impl(this)
                }
                return bookmarkDao!!
            }
        }
    }
}
