/*
 * Defines the Room database for eight tables: users, tasks, task authorisations, event logs,
 * unique keys, master keys, lock points and user access logs. createOpenHelper builds a delegate
 * that creates, drops, migrates and validates the schema at version 19 and hands it to the
 * configured SQLite helper factory. Room calls the delegate's hooks when the file is opened, then
 * uses createInvalidationTracker to watch the same eight table names. DAO accessors build one
 * implementation per DAO on first use, bound to this database instance. clearAllTables empties
 * every table in one transaction and then compacts the file.
 */
package org.velritro.demo.domain.local.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import java.util.HashMap
import java.util.HashSet

import org.velritro.demo.domain.local.dao.EventLogDao
import org.velritro.demo.domain.local.dao.EventLogDao_Impl
import org.velritro.demo.domain.local.dao.LockPointDao
import org.velritro.demo.domain.local.dao.LockPointDao_Impl
import org.velritro.demo.domain.local.dao.MasterKeyDao
import org.velritro.demo.domain.local.dao.MasterKeyDao_Impl
import org.velritro.demo.domain.local.dao.TaskAuthDao
import org.velritro.demo.domain.local.dao.TaskAuthDao_Impl
import org.velritro.demo.domain.local.dao.TaskDao
import org.velritro.demo.domain.local.dao.TaskDao_Impl
import org.velritro.demo.domain.local.dao.UniqueKeyDao
import org.velritro.demo.domain.local.dao.UniqueKeyDao_Impl
import org.velritro.demo.domain.local.dao.UserAccessLogDao
import org.velritro.demo.domain.local.dao.UserAccessLogDao_Impl
import org.velritro.demo.domain.local.dao.UserDao
import org.velritro.demo.domain.local.dao.UserDao_Impl

public class AppDatabase_Impl : AppDatabase() {
  /**
   * Every DAO field uses a SYNCHRONIZED lazy, so the implementation is built once, on first call
   * to its accessor, and threads racing on that first call all get the same instance. Each one
   * receives this database, so DAOs must not be fetched before Room has finished initialising it.
   */
  private val lockPointDaoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    LockPointDao_Impl(this)
  }

  private val userDaoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    UserDao_Impl(this)
  }

  private val taskDaoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    TaskDao_Impl(this)
  }

  private val eventLogDaoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    EventLogDao_Impl(this)
  }

  private val taskAuthDaoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    TaskAuthDao_Impl(this)
  }

  private val uniqueKeyDaoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    UniqueKeyDao_Impl(this)
  }

  private val masterKeyDaoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    MasterKeyDao_Impl(this)
  }

  private val userAccessLogDaoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    UserAccessLogDao_Impl(this)
  }

  /**
   * Room calls this while it initialises the database, before any DAO runs a query. It wraps the
   * schema delegate in a RoomOpenHelper, then builds the platform helper from the file name and
   * context in the configuration.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 19 is the schema version. On open, Room compares it with the version stored in the file
    // and decides whether to create, migrate or reject the database.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(19) {
      // Runs only when the file has no schema yet. IF NOT EXISTS keeps a repeated run from failing
      // on tables that already exist.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // A user row is keyed by login_id alone. user_id is a separate NOT NULL integer with no
        // uniqueness constraint, so two rows may share a user_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`login_id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `pin_code` TEXT NOT NULL, `created_at` TEXT NOT NULL, PRIMARY KEY(`login_id`))")
        // The composite key lets the same task_id appear once per login. For example, task 7 may
        // exist for login "a" and for login "b", but not twice for "a".
        db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`task_id` INTEGER NOT NULL, `login_id` TEXT NOT NULL, `task_name` TEXT NOT NULL, `last_synced_at` TEXT NOT NULL, `created_at` TEXT NOT NULL, PRIMARY KEY(`login_id`, `task_id`))")
        // The four is_ flags are INTEGER columns, which is how SQLite stores Booleans. Like tasks,
        // this table is keyed per login and task.
        db.execSQL("CREATE TABLE IF NOT EXISTS `task_auth` (`task_id` INTEGER NOT NULL, `login_id` TEXT NOT NULL, `task_role` TEXT NOT NULL, `is_issued` INTEGER NOT NULL, `is_lockable` INTEGER NOT NULL, `is_unlockable` INTEGER NOT NULL, `is_unshackle` INTEGER NOT NULL, `is_log_viewable` INTEGER NOT NULL, `created_at` TEXT NOT NULL, PRIMARY KEY(`login_id`, `task_id`))")
        // AUTOINCREMENT makes SQLite hand out log_id values that are never reused, even after rows
        // are deleted. Rows inserted with log_id 0 or null get the next value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `event_logs` (`log_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `issuance_id` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `event_type` TEXT NOT NULL, `task_id` INTEGER NOT NULL, `lock_point_id` INTEGER NOT NULL, `progress_id` INTEGER NOT NULL, `status` TEXT NOT NULL, `result_code` TEXT NOT NULL, `event_at` TEXT NOT NULL, `is_synced` INTEGER NOT NULL, `control_user_id` INTEGER NOT NULL)")
        // lock_serial_number is the only nullable column here. Every other field, including
        // expired_at and issued_user_id, must be supplied on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `unique_keys` (`key_id` TEXT NOT NULL, `task_id` INTEGER NOT NULL, `key_type` TEXT NOT NULL, `path` TEXT NOT NULL, `lock_point_id` INTEGER NOT NULL, `lock_serial_number` TEXT, `danger_level` TEXT NOT NULL, `is_enabled` INTEGER NOT NULL, `is_vlock_key` INTEGER NOT NULL, `expired_at` TEXT NOT NULL, `issued_user_id` TEXT NOT NULL, `created_at` TEXT NOT NULL, PRIMARY KEY(`key_id`))")
        // key_id is not part of the key. Inserting a second key for the same task and issuing user
        // collides on the primary key, whatever its key_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `master_keys` (`key_id` TEXT NOT NULL, `task_id` INTEGER NOT NULL, `path` TEXT NOT NULL, `expired_at` TEXT NOT NULL, `issued_user_id` TEXT NOT NULL, `created_at` TEXT NOT NULL, PRIMARY KEY(`task_id`, `issued_user_id`))")
        // Both lock point codes and the serial number may be null. A lock_point_id is unique only
        // within its task_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `lock_points` (`lock_point_id` INTEGER NOT NULL, `task_id` INTEGER NOT NULL, `customer_lock_point_code` TEXT, `solution_lock_point_code` TEXT, `lock_point_name` TEXT NOT NULL, `lock_serial_number` TEXT, `danger_level` TEXT NOT NULL, `created_at` TEXT NOT NULL, PRIMARY KEY(`lock_point_id`, `task_id`))")
        // Every request detail column is nullable, so a row needs only user_id and created_at.
        // log_id behaves like the one in event_logs.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_access_logs` (`log_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `mode` TEXT, `ip_address` TEXT, `trace_id` TEXT, `req_method` TEXT, `req_url` TEXT, `result_code` TEXT, `result_message` TEXT, `created_at` TEXT NOT NULL)")
        // Room keeps a single row here that records the identity of the schema written to this
        // file.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 overwrites that one row instead of adding a second.
        // The stored string equals the first identity string passed alongside this delegate, so a
        // later open can tell whether the file matches this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fa47585ec1535d078bd6d07fc3d10cf9')")
      }

      // Used when the database is rebuilt from scratch rather than migrated. It removes all eight
      // user tables, and room_master_table is left in place.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `users`")
        db.execSQL("DROP TABLE IF EXISTS `tasks`")
        db.execSQL("DROP TABLE IF EXISTS `task_auth`")
        db.execSQL("DROP TABLE IF EXISTS `event_logs`")
        db.execSQL("DROP TABLE IF EXISTS `unique_keys`")
        db.execSQL("DROP TABLE IF EXISTS `master_keys`")
        db.execSQL("DROP TABLE IF EXISTS `lock_points`")
        db.execSQL("DROP TABLE IF EXISTS `user_access_logs`")
        // mCallbacks is null when no callbacks were added to the builder. The null check lets the
        // drop succeed with nothing to notify.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // Listeners hear about the destructive migration only after every table is gone. What
            // they see is an empty schema, not the old data.
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Runs after createAllTables on a fresh file, so callbacks can seed rows into tables that
      // already exist.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // The order matters: mDatabase is stored first and the invalidation tracker is set up on it
      // next. Only then do user callbacks run, so a callback that queries through this database
      // finds it ready.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Clears SQLite sync triggers for FTS tables before any migration step runs, so a migration
      // that alters tables does not trip over them.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Nothing runs after a migration; schema checking happens in onValidateSchema.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares the expected shape of each table with what is actually in the file. Tables are
      // checked in order and the first mismatch returns at once, so later tables go unchecked and
      // the message names only the first table that differs.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsUsers: HashMap<String, TableInfo.Column> = HashMap(5)
        // Column arguments are name, SQL type, NOT NULL flag, primary key position (0 means not in
        // the key), default value and origin. Here login_id is TEXT, not null, and first in the
        // key.
        _columnsUsers.put("login_id", TableInfo.Column("login_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("user_name", TableInfo.Column("user_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("pin_code", TableInfo.Column("pin_code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("created_at", TableInfo.Column("created_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // This table declares no foreign keys or indices, so empty sets are expected. An index or
        // foreign key added by hand to the file would cause a mismatch.
        val _foreignKeysUsers: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesUsers: HashSet<TableInfo.Index> = HashSet(0)
        val _infoUsers: TableInfo = TableInfo("users", _columnsUsers, _foreignKeysUsers,
            _indicesUsers)
        // Reads the columns, keys and indices that SQLite reports for the table as it exists on
        // disk.
        val _existingUsers: TableInfo = TableInfo.read(db, "users")
        // A mismatch fails validation, and Room then refuses to open the file with an error
        // carrying the expected and found text.
        if (!_infoUsers.equals(_existingUsers)) {
          return RoomOpenHelper.ValidationResult(false, """
              |users(org.velritro.demo.domain.model.local.UserEntity).
              | Expected:
              |${_infoUsers}
              | Found:
              |${_existingUsers}
              """.trimMargin())
        }
        val _columnsTasks: HashMap<String, TableInfo.Column> = HashMap(5)
        // Key positions follow PRIMARY KEY(login_id, task_id), not column order. task_id is
        // declared first but gets 2, and login_id gets 1.
        _columnsTasks.put("task_id", TableInfo.Column("task_id", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("login_id", TableInfo.Column("login_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("task_name", TableInfo.Column("task_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("last_synced_at", TableInfo.Column("last_synced_at", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("created_at", TableInfo.Column("created_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTasks: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesTasks: HashSet<TableInfo.Index> = HashSet(0)
        val _infoTasks: TableInfo = TableInfo("tasks", _columnsTasks, _foreignKeysTasks,
            _indicesTasks)
        val _existingTasks: TableInfo = TableInfo.read(db, "tasks")
        if (!_infoTasks.equals(_existingTasks)) {
          return RoomOpenHelper.ValidationResult(false, """
              |tasks(org.velritro.demo.domain.model.local.TaskEntity).
              | Expected:
              |${_infoTasks}
              | Found:
              |${_existingTasks}
              """.trimMargin())
        }
        // The nine entries match the nine columns of task_auth. Here too login_id holds key
        // position 1 and task_id position 2.
        val _columnsTaskAuth: HashMap<String, TableInfo.Column> = HashMap(9)
        _columnsTaskAuth.put("task_id", TableInfo.Column("task_id", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskAuth.put("login_id", TableInfo.Column("login_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskAuth.put("task_role", TableInfo.Column("task_role", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskAuth.put("is_issued", TableInfo.Column("is_issued", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskAuth.put("is_lockable", TableInfo.Column("is_lockable", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskAuth.put("is_unlockable", TableInfo.Column("is_unlockable", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskAuth.put("is_unshackle", TableInfo.Column("is_unshackle", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskAuth.put("is_log_viewable", TableInfo.Column("is_log_viewable", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskAuth.put("created_at", TableInfo.Column("created_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTaskAuth: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesTaskAuth: HashSet<TableInfo.Index> = HashSet(0)
        val _infoTaskAuth: TableInfo = TableInfo("task_auth", _columnsTaskAuth,
            _foreignKeysTaskAuth, _indicesTaskAuth)
        val _existingTaskAuth: TableInfo = TableInfo.read(db, "task_auth")
        if (!_infoTaskAuth.equals(_existingTaskAuth)) {
          return RoomOpenHelper.ValidationResult(false, """
              |task_auth(org.velritro.demo.domain.model.local.TaskAuthEntity).
              | Expected:
              |${_infoTaskAuth}
              | Found:
              |${_existingTaskAuth}
              """.trimMargin())
        }
        val _columnsEventLogs: HashMap<String, TableInfo.Column> = HashMap(12)
        // log_id is the only key column (position 1). Its AUTOINCREMENT does not appear in the
        // column description.
        _columnsEventLogs.put("log_id", TableInfo.Column("log_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("issuance_id", TableInfo.Column("issuance_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("serial_number", TableInfo.Column("serial_number", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("event_type", TableInfo.Column("event_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("task_id", TableInfo.Column("task_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("lock_point_id", TableInfo.Column("lock_point_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("progress_id", TableInfo.Column("progress_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("result_code", TableInfo.Column("result_code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("event_at", TableInfo.Column("event_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("is_synced", TableInfo.Column("is_synced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLogs.put("control_user_id", TableInfo.Column("control_user_id", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventLogs: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesEventLogs: HashSet<TableInfo.Index> = HashSet(0)
        val _infoEventLogs: TableInfo = TableInfo("event_logs", _columnsEventLogs,
            _foreignKeysEventLogs, _indicesEventLogs)
        val _existingEventLogs: TableInfo = TableInfo.read(db, "event_logs")
        if (!_infoEventLogs.equals(_existingEventLogs)) {
          return RoomOpenHelper.ValidationResult(false, """
              |event_logs(org.velritro.demo.domain.model.local.EventLogEntity).
              | Expected:
              |${_infoEventLogs}
              | Found:
              |${_existingEventLogs}
              """.trimMargin())
        }
        // Twelve columns are expected. lock_serial_number is the single entry with NOT NULL set to
        // false, matching the nullable column in the CREATE statement.
        val _columnsUniqueKeys: HashMap<String, TableInfo.Column> = HashMap(12)
        _columnsUniqueKeys.put("key_id", TableInfo.Column("key_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("task_id", TableInfo.Column("task_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("key_type", TableInfo.Column("key_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("path", TableInfo.Column("path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("lock_point_id", TableInfo.Column("lock_point_id", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("lock_serial_number", TableInfo.Column("lock_serial_number", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("danger_level", TableInfo.Column("danger_level", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("is_enabled", TableInfo.Column("is_enabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("is_vlock_key", TableInfo.Column("is_vlock_key", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("expired_at", TableInfo.Column("expired_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("issued_user_id", TableInfo.Column("issued_user_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUniqueKeys.put("created_at", TableInfo.Column("created_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUniqueKeys: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesUniqueKeys: HashSet<TableInfo.Index> = HashSet(0)
        val _infoUniqueKeys: TableInfo = TableInfo("unique_keys", _columnsUniqueKeys,
            _foreignKeysUniqueKeys, _indicesUniqueKeys)
        val _existingUniqueKeys: TableInfo = TableInfo.read(db, "unique_keys")
        if (!_infoUniqueKeys.equals(_existingUniqueKeys)) {
          return RoomOpenHelper.ValidationResult(false, """
              |unique_keys(org.velritro.demo.domain.model.local.UniqueKeyEntity).
              | Expected:
              |${_infoUniqueKeys}
              | Found:
              |${_existingUniqueKeys}
              """.trimMargin())
        }
        val _columnsMasterKeys: HashMap<String, TableInfo.Column> = HashMap(6)
        // key_id has position 0 because the key here is (task_id, issued_user_id), which get
        // positions 1 and 2.
        _columnsMasterKeys.put("key_id", TableInfo.Column("key_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMasterKeys.put("task_id", TableInfo.Column("task_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMasterKeys.put("path", TableInfo.Column("path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMasterKeys.put("expired_at", TableInfo.Column("expired_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMasterKeys.put("issued_user_id", TableInfo.Column("issued_user_id", "TEXT", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasterKeys.put("created_at", TableInfo.Column("created_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMasterKeys: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesMasterKeys: HashSet<TableInfo.Index> = HashSet(0)
        val _infoMasterKeys: TableInfo = TableInfo("master_keys", _columnsMasterKeys,
            _foreignKeysMasterKeys, _indicesMasterKeys)
        val _existingMasterKeys: TableInfo = TableInfo.read(db, "master_keys")
        if (!_infoMasterKeys.equals(_existingMasterKeys)) {
          return RoomOpenHelper.ValidationResult(false, """
              |master_keys(org.velritro.demo.domain.model.local.MasterKeyEntity).
              | Expected:
              |${_infoMasterKeys}
              | Found:
              |${_existingMasterKeys}
              """.trimMargin())
        }
        val _columnsLockPoints: HashMap<String, TableInfo.Column> = HashMap(8)
        // lock_point_id has key position 1 and task_id position 2, matching PRIMARY
        // KEY(lock_point_id, task_id). The three nullable TEXT columns follow.
        _columnsLockPoints.put("lock_point_id", TableInfo.Column("lock_point_id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLockPoints.put("task_id", TableInfo.Column("task_id", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLockPoints.put("customer_lock_point_code",
            TableInfo.Column("customer_lock_point_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLockPoints.put("solution_lock_point_code",
            TableInfo.Column("solution_lock_point_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLockPoints.put("lock_point_name", TableInfo.Column("lock_point_name", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLockPoints.put("lock_serial_number", TableInfo.Column("lock_serial_number", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLockPoints.put("danger_level", TableInfo.Column("danger_level", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLockPoints.put("created_at", TableInfo.Column("created_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLockPoints: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesLockPoints: HashSet<TableInfo.Index> = HashSet(0)
        val _infoLockPoints: TableInfo = TableInfo("lock_points", _columnsLockPoints,
            _foreignKeysLockPoints, _indicesLockPoints)
        val _existingLockPoints: TableInfo = TableInfo.read(db, "lock_points")
        if (!_infoLockPoints.equals(_existingLockPoints)) {
          return RoomOpenHelper.ValidationResult(false, """
              |lock_points(org.velritro.demo.domain.model.local.LockPointEntity).
              | Expected:
              |${_infoLockPoints}
              | Found:
              |${_existingLockPoints}
              """.trimMargin())
        }
        val _columnsUserAccessLogs: HashMap<String, TableInfo.Column> = HashMap(10)
        _columnsUserAccessLogs.put("log_id", TableInfo.Column("log_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserAccessLogs.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // From mode through result_message every column expects NOT NULL false. Making any of them
        // NOT NULL in the CREATE statement would fail this check.
        _columnsUserAccessLogs.put("mode", TableInfo.Column("mode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserAccessLogs.put("ip_address", TableInfo.Column("ip_address", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserAccessLogs.put("trace_id", TableInfo.Column("trace_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserAccessLogs.put("req_method", TableInfo.Column("req_method", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserAccessLogs.put("req_url", TableInfo.Column("req_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserAccessLogs.put("result_code", TableInfo.Column("result_code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserAccessLogs.put("result_message", TableInfo.Column("result_message", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserAccessLogs.put("created_at", TableInfo.Column("created_at", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserAccessLogs: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesUserAccessLogs: HashSet<TableInfo.Index> = HashSet(0)
        val _infoUserAccessLogs: TableInfo = TableInfo("user_access_logs", _columnsUserAccessLogs,
            _foreignKeysUserAccessLogs, _indicesUserAccessLogs)
        val _existingUserAccessLogs: TableInfo = TableInfo.read(db, "user_access_logs")
        if (!_infoUserAccessLogs.equals(_existingUserAccessLogs)) {
          return RoomOpenHelper.ValidationResult(false, """
              |user_access_logs(org.velritro.demo.domain.model.local.UserAccessLogEntity).
              | Expected:
              |${_infoUserAccessLogs}
              | Found:
              |${_existingUserAccessLogs}
              """.trimMargin())
        }
        // Reached only when all eight tables match. The null message means there is nothing to
        // report.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "fa47585ec1535d078bd6d07fc3d10cf9", "6a53b1c93de46d3131c13b0a3ceb693f")
    // The file name comes from the configuration. Room treats a null name as an in-memory
    // database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    // The helper factory in the configuration decides the actual SQLite implementation, so
    // swapping it changes how the file is opened without touching this schema code.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Both maps are empty because the schema has no FTS shadow tables and no views. Invalidation is
   * tracked only on the plain table names.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    // These names must match the CREATE statements exactly. A table missing from this list would
    // never notify observers when it changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "users", "tasks", "task_auth",
        "event_logs", "unique_keys", "master_keys", "lock_points", "user_access_logs")
  }

  /**
   * Deletes every row in all eight tables as one unit. Either all tables are emptied or, if a
   * statement throws, none are.
   */
  public override fun clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below block on disk I/O.
    super.assertNotMainThread()
    // Getting the writable database may open or migrate the file first, so this call can itself
    // trigger the delegate hooks above.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Uses the database's own transaction methods rather than beginning one on _db directly, so
      // Room's invalidation bookkeeping sees the change and notifies observers of these tables.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `users`")
      _db.execSQL("DELETE FROM `tasks`")
      _db.execSQL("DELETE FROM `task_auth`")
      // DELETE does not reset the AUTOINCREMENT counter. New event_logs rows keep numbering after
      // the highest log_id ever used, and the same holds for user_access_logs.
      _db.execSQL("DELETE FROM `event_logs`")
      _db.execSQL("DELETE FROM `unique_keys`")
      _db.execSQL("DELETE FROM `master_keys`")
      _db.execSQL("DELETE FROM `lock_points`")
      _db.execSQL("DELETE FROM `user_access_logs`")
      // Without this mark, endTransaction rolls back every delete above.
      super.setTransactionSuccessful()
    } finally {
      // Runs even when a delete threw, so the transaction is always closed. After a failure it
      // rolls back, and the checkpoint and VACUUM below still run.
      super.endTransaction()
      // Flush the WAL, then reclaim space once no outer transaction is open
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction. If the caller had already opened one, the rows
      // are deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation declares it needs.
   * Room checks this map against the converters supplied on the builder.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap()
    _typeConvertersMap.put(LockPointDao::class.java, LockPointDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class.java, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TaskDao::class.java, TaskDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EventLogDao::class.java, EventLogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TaskAuthDao::class.java, TaskAuthDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UniqueKeyDao::class.java, UniqueKeyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MasterKeyDao::class.java, MasterKeyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserAccessLogDao::class.java,
        UserAccessLogDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no auto-migrations. Moving a file from an older version to 19 depends on migrations
   * registered on the builder, or on a destructive rebuild through dropAllTables and
   * createAllTables.
   */
  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The accessor and the seven below it all read their lazy field, so repeated calls return the
   * same DAO instance.
   */
  public override fun lockPointDao(): LockPointDao = lockPointDaoLazy.value

  public override fun userDao(): UserDao = userDaoLazy.value

  public override fun taskDao(): TaskDao = taskDaoLazy.value

  public override fun eventLogDao(): EventLogDao = eventLogDaoLazy.value

  public override fun taskAuthDao(): TaskAuthDao = taskAuthDaoLazy.value

  public override fun uniqueKeyDao(): UniqueKeyDao = uniqueKeyDaoLazy.value

  public override fun masterKeyDao(): MasterKeyDao = masterKeyDaoLazy.value

  public override fun userAccessLogDao(): UserAccessLogDao = userAccessLogDaoLazy.value
}
