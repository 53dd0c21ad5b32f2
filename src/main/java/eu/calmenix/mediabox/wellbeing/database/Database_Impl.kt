/*
 * Supplies the concrete Room wiring for the abstract database. It builds the SQLite open helper,
 * whose delegate creates, drops, opens and validates the two tables, and it hands out one cached
 * DAO instance of each kind. Room calls createOpenHelper and createInvalidationTracker while it
 * sets the database up. On open, the delegate records the database in mDatabase and starts the
 * invalidation tracker. The CREATE statements in createAllTables, the expected TableInfo in
 * onValidateSchema and the identity hash must all describe the same tables, or opening an existing
 * file fails validation.
 */
package eu.calmenix.mediabox.wellbeing.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import android.content.Context

import java.util.Collections

import wellbeing.dao.AppUsageDaoImpl
import wellbeing.dao.FirstLaunchDao
import wellbeing.dao.FirstLaunchDaoImpl
import wellbeing.dao.UsageDao

class Database_Impl : Database() {
  /**
   * This field caches the usage DAO after the first call to usageDao(). It is volatile so that the
   * unlocked fast path there sees a fully built instance.
   */
  @JvmField
  @Volatile
  var usageDaoImpl: AppUsageDaoImpl? = null

  /**
   * Cached first-launch DAO, with the same volatile double-checked pattern as usageDaoImpl.
   */
  @JvmField
  @Volatile
  var firstLaunchDaoImpl: FirstLaunchDaoImpl? = null

  /**
   * Change tracking covers both tables. The empty maps mean no shadow tables and no views.
   */
  public override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
      this,
      HashMap<String, String>(0),
      HashMap<String, Set<String>>(0),
      "AppUsageEntity", "FirstLaunchEntity"
  )

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The value 2 is the schema version handed to the delegate. It is compared with the stored
    // version to decide between create, migrate or destructive drop.
    val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
      // This runs only when the file has no schema yet. Each column here must match what
      // onValidateSchema expects, including NOT NULL and the AUTOINCREMENT primary key.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppUsageEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT NOT NULL, `startLocalDate` INTEGER NOT NULL, `startTimeUtc` INTEGER NOT NULL, `startTimeTz` TEXT NOT NULL, `duration` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `FirstLaunchEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Keeping the hash in the file lets a later open tell whether the stored schema still
        // matches this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This string is the same as the first hash passed to RoomOpenHelper below, so they must change
        // together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b0ebeff25beb5e3f51924b7f6c54ba8')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Both tables are dropped, so all stored usage and first-launch rows are lost. The
        // registered callbacks are then told of the drop.
        db.execSQL("DROP TABLE IF EXISTS `AppUsageEntity`")
        db.execSQL("DROP TABLE IF EXISTS `FirstLaunchEntity`")
        // mCallbacks is null when no RoomDatabase.Callback was registered, so every loop over it
        // is guarded.
        val _callbacks = this@Database_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // This runs after createAllTables, so registered callbacks see the finished tables.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = this@Database_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // The opened database is stored and the tracker initialised before the callbacks run, so
        // anything a callback does already has a ready database and change tracking.
        this@Database_Impl.mDatabase = db
        this@Database_Impl.internalInitInvalidationTracker(db)
        val _callbacks = this@Database_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // This runs before any migration step and removes Room's full-text sync triggers. The
        // tables created here have none.
        dropFtsSyncTriggers(db)
      }

      // The expected layout of each table is built and compared with what TableInfo.read finds in
      // the file. The first table that differs ends the check with a failure text showing the
      // expected layout and the found layout.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsAppUsageEntity = HashMap<String, TableInfo.Column>(6)
        // Arguments: name, SQL type, notNull, primary-key position (1 for id, 0 for any column
        // outside the key), and no default value.
        _columnsAppUsageEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppUsageEntity.put("sessionId", TableInfo.Column("sessionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppUsageEntity.put("startLocalDate", TableInfo.Column("startLocalDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppUsageEntity.put("startTimeUtc", TableInfo.Column("startTimeUtc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppUsageEntity.put("startTimeTz", TableInfo.Column("startTimeTz", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppUsageEntity.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppUsageEntity = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAppUsageEntity = HashSet<TableInfo.Index>(0)
        val _infoAppUsageEntity = TableInfo(
            "AppUsageEntity",
            _columnsAppUsageEntity,
            _foreignKeysAppUsageEntity,
            _indicesAppUsageEntity
        )
        val _existingAppUsageEntity = TableInfo.read(db, "AppUsageEntity")
        // The comparison covers the columns, foreign keys and indices, so an extra index or a
        // nullable column would also fail here.
        if (!_infoAppUsageEntity.equals(_existingAppUsageEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              """
                |AppUsageEntity(eu.calmenix.mediabox.wellbeing.database.entity.AppUsageEntity).
                | Expected:
                |$_infoAppUsageEntity
                | Found:
                |$_existingAppUsageEntity
                """.trimMargin()
          )
        }
        val _columnsFirstLaunchEntity = HashMap<String, TableInfo.Column>(1)
        _columnsFirstLaunchEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFirstLaunchEntity = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFirstLaunchEntity = HashSet<TableInfo.Index>(0)
        val _infoFirstLaunchEntity = TableInfo(
            "FirstLaunchEntity",
            _columnsFirstLaunchEntity,
            _foreignKeysFirstLaunchEntity,
            _indicesFirstLaunchEntity
        )
        val _existingFirstLaunchEntity = TableInfo.read(db, "FirstLaunchEntity")
        if (!_infoFirstLaunchEntity.equals(_existingFirstLaunchEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              """
                |FirstLaunchEntity(eu.calmenix.mediabox.wellbeing.database.entity.FirstLaunchEntity).
                | Expected:
                |$_infoFirstLaunchEntity
                | Found:
                |$_existingFirstLaunchEntity
                """.trimMargin()
          )
        }
        // Both tables matched, so the open proceeds with no error message.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "0b0ebeff25beb5e3f51924b7f6c54ba8", "f6d48804a084dc461240dfe635a46e9b")
    val context: Context = config.context
    // The two false flags leave the no-backup directory unused and refuse data loss during
    // recovery.
    val _sqliteConfiguration = SupportSQLiteOpenHelper.Configuration(context, config.name, _openCallback, false, false)
    return config.sqliteOpenHelperFactory.create(_sqliteConfiguration)
  }

  /**
   * Neither DAO needs a type converter, so each maps to an empty list.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>().apply {
      put(UsageDao::class.java, Collections.emptyList())
      put(FirstLaunchDao::class.java, Collections.emptyList())
  }

  /**
   * No auto-migrations are declared, so both this set and the list below are empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()

  /**
   * This deletes every row but keeps the tables and their schema, unlike dropAllTables.
   */
  public override fun clearAllTables() {
    val _db = super.openHelper.writableDatabase
    try {
      // Both deletes share one transaction: if either throws, setTransactionSuccessful is skipped
      // and endTransaction rolls both back.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `AppUsageEntity`")
      _db.execSQL("DELETE FROM `FirstLaunchEntity`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The full WAL checkpoint moves pending pages into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) _db.execSQL("VACUUM")
    }
  }

  public override fun usageDao(): UsageDao {
    // Fast path without the lock once the DAO exists. Repeated calls return the same instance.
    usageDaoImpl?.let { return it }
    synchronized(this) {
      // The check is repeated under the lock so that two threads racing past the fast path build
      // only one DAO.
      if (usageDaoImpl == null) {
        usageDaoImpl = AppUsageDaoImpl(this)
      }
      return usageDaoImpl!!
    }
  }

  public override fun firstLaunchDao(): FirstLaunchDao {
    // Same double-checked locking as usageDao(), locking on this database object.
    firstLaunchDaoImpl?.let { return it }
    synchronized(this) {
      if (firstLaunchDaoImpl == null) {
        firstLaunchDaoImpl = FirstLaunchDaoImpl(this)
      }
      return firstLaunchDaoImpl!!
    }
  }
}
