package eu.calmenix.mediabox.wellbeing.database

import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper

import android.content.Context

import java.util.Collections

import wellbeing.dao.AppUsageDaoImpl
import wellbeing.dao.FirstLaunchDao
import wellbeing.dao.FirstLaunchDaoImpl
import wellbeing.dao.UsageDao

class Database_Impl : Database() {
  /**
   * The DAO fields are volatile because the getters read them outside the lock.
   */
  @JvmField
  @Volatile
  var usageDaoImpl: AppUsageDaoImpl? = null

  @JvmField
  @Volatile
  var firstLaunchDaoImpl: FirstLaunchDaoImpl? = null

  public override fun d(): P1.j = P1.j(
      this,
      HashMap<String, String>(0),
      HashMap<String, Set<String>>(0),
      "AppUsageEntity", "FirstLaunchEntity"
  )

  public override fun e(config: DatabaseConfiguration): U1.c_2 {
    val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
      public override fun a(db: V1.c_2) {
        // Every column is NOT NULL. These statements must stay in step with the expected column
        // info built in f, or validation fails for databases created here.
        db.u("CREATE TABLE IF NOT EXISTS `AppUsageEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT NOT NULL, `startLocalDate` INTEGER NOT NULL, `startTimeUtc` INTEGER NOT NULL, `startTimeTz` TEXT NOT NULL, `duration` INTEGER NOT NULL)")
        db.u("CREATE TABLE IF NOT EXISTS `FirstLaunchEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This string is the same as the first hash passed to RoomOpenHelper below, so they must change
        // together.
        db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b0ebeff25beb5e3f51924b7f6c54ba8')")
      }

      public override fun b(db: V1.c_2) {
        // Both tables are dropped, so all stored usage and first-launch rows are lost. The
        // callback loop then does nothing.
        db.u("DROP TABLE IF EXISTS `AppUsageEntity`")
        db.u("DROP TABLE IF EXISTS `FirstLaunchEntity`")
        val _callbacks = this@Database_Impl.g as List<RoomDatabase.b_2>?
        if (_callbacks != null) {
          for (_callback: RoomDatabase.b_2 in _callbacks) {
            // The registered callbacks take no action on this event.
          }
        }
      }

      public override fun c(db: V1.c_2) {
        val _callbacks = this@Database_Impl.g as List<RoomDatabase.b_2>?
        if (_callbacks != null) {
          for (_callback: RoomDatabase.b_2 in _callbacks) {
            // The registered callbacks take no action on this event.
          }
        }
      }

      public override fun d(db: V1.c_2) {
        // The open database is stored on this instance before k runs and before each registered
        // callback receives it.
        this@Database_Impl.a = db
        this@Database_Impl.k(db)
        val _callbacks = this@Database_Impl.g as List<RoomDatabase.b_2>?
        if (_callbacks != null) {
          for (_callback: RoomDatabase.b_2 in _callbacks) {
            _callback.a(db)
          }
        }
      }

      public override fun e(db: V1.c_2) {
        R1.b_2.a(db)
      }

      public override fun f(db: V1.c_2): RoomOpenHelper.b_2 {
        // Only id has 1 as its second argument, matching its PRIMARY KEY in the CREATE statement.
        // All six columns are marked not null.
        val _columnsAppUsageEntity = HashMap<String, R1.c_2.a_2>(6)
        _columnsAppUsageEntity.put("id", R1.c_2.a_2(1, 1, "id", "INTEGER", null, true))
        _columnsAppUsageEntity.put("sessionId", R1.c_2.a_2(1, 0, "sessionId", "TEXT", null, true))
        _columnsAppUsageEntity.put("startLocalDate", R1.c_2.a_2(1, 0, "startLocalDate", "INTEGER", null, true))
        _columnsAppUsageEntity.put("startTimeUtc", R1.c_2.a_2(1, 0, "startTimeUtc", "INTEGER", null, true))
        _columnsAppUsageEntity.put("startTimeTz", R1.c_2.a_2(1, 0, "startTimeTz", "TEXT", null, true))
        _columnsAppUsageEntity.put("duration", R1.c_2.a_2(1, 0, "duration", "INTEGER", null, true))
        val _foreignKeysAppUsageEntity = HashSet<Nothing>(0)
        val _indicesAppUsageEntity = HashSet<Nothing>(0)
        val _infoAppUsageEntity = R1.c_2(
            "AppUsageEntity",
            _columnsAppUsageEntity,
            _foreignKeysAppUsageEntity,
            _indicesAppUsageEntity
        )
        val _existingAppUsageEntity = R1.c_2.a(db, "AppUsageEntity")
        // On a mismatch, this returns false with both layouts in the message. Because tables are
        // checked in order, FirstLaunchEntity is not checked when AppUsageEntity already fails.
        if (!_infoAppUsageEntity.equals(_existingAppUsageEntity)) {
          return RoomOpenHelper.b_2(
              """
                |AppUsageEntity(eu.calmenix.mediabox.wellbeing.database.entity.AppUsageEntity).
                | Expected:
                |$_infoAppUsageEntity
                | Found:
                |$_existingAppUsageEntity
                """.trimMargin(),
              false
          )
        }
        val _columnsFirstLaunchEntity = HashMap<String, R1.c_2.a_2>(1)
        _columnsFirstLaunchEntity.put("id", R1.c_2.a_2(1, 1, "id", "INTEGER", null, true))
        val _foreignKeysFirstLaunchEntity = HashSet<Nothing>(0)
        val _indicesFirstLaunchEntity = HashSet<Nothing>(0)
        val _infoFirstLaunchEntity = R1.c_2(
            "FirstLaunchEntity",
            _columnsFirstLaunchEntity,
            _foreignKeysFirstLaunchEntity,
            _indicesFirstLaunchEntity
        )
        val _existingFirstLaunchEntity = R1.c_2.a(db, "FirstLaunchEntity")
        if (!_infoFirstLaunchEntity.equals(_existingFirstLaunchEntity)) {
          return RoomOpenHelper.b_2(
              """
                |FirstLaunchEntity(eu.calmenix.mediabox.wellbeing.database.entity.FirstLaunchEntity).
                | Expected:
                |$_infoFirstLaunchEntity
                | Found:
                |$_existingFirstLaunchEntity
                """.trimMargin(),
              false
          )
        }
        // Both tables match, so it reports success with no message.
        return RoomOpenHelper.b_2(null, true)
      }
    }, "0b0ebeff25beb5e3f51924b7f6c54ba8", "f6d48804a084dc461240dfe635a46e9b")
    val context: Context = config.a
    val _sqliteConfiguration = U1.c_2.b_2(context, config.b, _openCallback, false, false)
    return config.c.a(_sqliteConfiguration)
  }

  /**
   * Both DAO types map to empty lists.
   */
  public override fun i(): Map<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>().apply {
      put(UsageDao::class.java, Collections.emptyList())
      put(FirstLaunchDao::class.java, Collections.emptyList())
  }

  public override fun h(): Set<Class<Any>> = HashSet()

  public override
      fun f(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> = ArrayList<Any?>()

  public override fun usageDao(): UsageDao {
    // The fast path skips the lock once the DAO exists. The second null check inside the lock
    // means concurrent first callers still share a single instance.
    usageDaoImpl?.let { return it }
    synchronized(this) {
      if (usageDaoImpl == null) {
        usageDaoImpl = AppUsageDaoImpl(this)
      }
      return usageDaoImpl!!
    }
  }

  public override fun firstLaunchDao(): FirstLaunchDao {
    // Same double-checked pattern as usageDao, giving a single FirstLaunchDaoImpl per database.
    firstLaunchDaoImpl?.let { return it }
    synchronized(this) {
      if (firstLaunchDaoImpl == null) {
        firstLaunchDaoImpl = FirstLaunchDaoImpl(this)
      }
      return firstLaunchDaoImpl!!
    }
  }
}
