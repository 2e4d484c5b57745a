/*
 * Implements TaskAuthDao on a RoomDatabase for the task_auth table. Each write wraps one adapter
 * or shared statement in a transaction. Each read binds its arguments into a pooled query and maps
 * cursor rows into TaskAuthEntity objects. The constructor builds the insertion, deletion, update
 * and delete-all statements once, and every suspend method then runs its work through
 * CoroutinesRoom.execute: writes are flagged as transactional and reads get a cancellation signal.
 * The five Boolean flags are stored as 1 or 0 and read back as true for any nonzero value, so the
 * bind and read code must keep the same column names and order.
 */
package org.velritro.demo.domain.local.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import org.velritro.demo.domain.model.local.TaskAuthEntity

/**
 * Takes the database through the constructor and keeps it in __db. All adapters and the shared
 * statement are bound to that same instance, so one object serves only that database.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class TaskAuthDao_Impl(
  __db: RoomDatabase,
) : TaskAuthDao {
  /**
   * Database that every statement and query in this class runs against; it also supplies the
   * transaction calls used by the write methods.
   */
  private val __db: RoomDatabase

  /**
   * Writes whole entities with INSERT OR REPLACE, so inserting a row that clashes with an existing
   * unique key replaces that row instead of failing.
   */
  private val __insertionAdapterOfTaskAuthEntity: EntityInsertionAdapter<TaskAuthEntity>

  /**
   * Deletes by the login_id and task_id pair taken from the given entity; the entity's other
   * fields play no part in matching.
   */
  private val __deletionAdapterOfTaskAuthEntity: EntityDeletionOrUpdateAdapter<TaskAuthEntity>

  /**
   * Rewrites every column of the row matched by the entity's login_id and task_id.
   */
  private val __updateAdapterOfTaskAuthEntity: EntityDeletionOrUpdateAdapter<TaskAuthEntity>

  /**
   * Statement reused across calls to deleteAllTaskAuths; it must be acquired and released around
   * each use.
   */
  private val __preparedStmtOfDeleteAllTaskAuths: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfTaskAuthEntity = object :
        EntityInsertionAdapter<TaskAuthEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `task_auth` (`task_id`,`login_id`,`task_role`,`is_issued`,`is_lockable`,`is_unlockable`,`is_unshackle`,`is_log_viewable`,`created_at`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Binds in the column order of the INSERT: positions 1 to 9 run from task_id through
      // created_at. Each Boolean becomes 1 or 0 because the columns store integers, so isLockable
      // = true binds 1 at position 5.
      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskAuthEntity) {
        statement.bindLong(1, entity.taskId)
        statement.bindString(2, entity.loginId)
        statement.bindString(3, entity.taskRole)
        val _tmp: Int = if (entity.isIssued) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.isLockable) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isUnLockable) 1 else 0
        statement.bindLong(6, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isUnshackle) 1 else 0
        statement.bindLong(7, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.isLogViewable) 1 else 0
        statement.bindLong(8, _tmp_4.toLong())
        statement.bindString(9, entity.createdAt)
      }
    }
    this.__deletionAdapterOfTaskAuthEntity = object :
        EntityDeletionOrUpdateAdapter<TaskAuthEntity>(__db) {
      protected override fun createQuery(): String =
          "DELETE FROM `task_auth` WHERE `login_id` = ? AND `task_id` = ?"

      // Binding order must match the WHERE clause, with login_id at 1 and task_id at 2; this is
      // the reverse of the column order used for insert.
      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskAuthEntity) {
        statement.bindString(1, entity.loginId)
        statement.bindLong(2, entity.taskId)
      }
    }
    this.__updateAdapterOfTaskAuthEntity = object :
        EntityDeletionOrUpdateAdapter<TaskAuthEntity>(__db) {
      // UPDATE OR ABORT stops the statement on a constraint violation. The surrounding transaction
      // then ends without being marked successful, so nothing is written.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `task_auth` SET `task_id` = ?,`login_id` = ?,`task_role` = ?,`is_issued` = ?,`is_lockable` = ?,`is_unlockable` = ?,`is_unshackle` = ?,`is_log_viewable` = ?,`created_at` = ? WHERE `login_id` = ? AND `task_id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskAuthEntity) {
        statement.bindLong(1, entity.taskId)
        statement.bindString(2, entity.loginId)
        statement.bindString(3, entity.taskRole)
        val _tmp: Int = if (entity.isIssued) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.isLockable) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isUnLockable) 1 else 0
        statement.bindLong(6, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isUnshackle) 1 else 0
        statement.bindLong(7, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.isLogViewable) 1 else 0
        statement.bindLong(8, _tmp_4.toLong())
        statement.bindString(9, entity.createdAt)
        // Positions 10 and 11 fill the WHERE clause from the same entity that supplies the SET
        // values. The key columns are therefore set to the values they already match, so an update
        // cannot move a row to another login_id or task_id.
        statement.bindString(10, entity.loginId)
        statement.bindLong(11, entity.taskId)
      }
    }
    this.__preparedStmtOfDeleteAllTaskAuths = object : SharedSQLiteStatement(__db) {
      // Clears the whole table with no arguments, which is why one shared statement can be reused
      // as is.
      public override fun createQuery(): String = "DELETE FROM task_auth"
    }
  }

  /**
   * The true argument marks the work as transactional for CoroutinesRoom. setTransactionSuccessful
   * is reached only if insert returns. endTransaction in finally then commits, or rolls back if
   * insert threw.
   */
  public override suspend fun insertTaskAuth(taskAuth: TaskAuthEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfTaskAuthEntity.insert(taskAuth)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Inserts the whole list inside one transaction, so a failure on any element rolls back the
   * elements already written. An empty list commits with no change.
   */
  public override suspend fun insertAll(taskAuths: List<TaskAuthEntity>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfTaskAuthEntity.insert(taskAuths)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * If no row matches the entity's login_id and task_id, the delete affects zero rows and the call
   * completes without error.
   */
  public override suspend fun deleteTaskAuth(taskAuth: TaskAuthEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfTaskAuthEntity.handle(taskAuth)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * As with delete, an entity with no matching row changes nothing and is not inserted; only
   * insertTaskAuth or insertAll create rows.
   */
  public override suspend fun updateTaskAuth(taskAuth: TaskAuthEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfTaskAuthEntity.handle(taskAuth)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteAllTaskAuths(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // The statement is acquired before the transaction and released in the outer finally, so it
      // returns to the shared slot even when the delete or the commit throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllTaskAuths.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllTaskAuths.release(_stmt)
      }
    }
  })

  /**
   * Returns the single row for the given login and task pair, or null when none exists.
   */
  public override suspend fun getTaskAuthByLoginIdAndTaskId(loginId: String, taskId: Long):
      TaskAuthEntity? {
    val _sql: String =
        "SELECT * FROM task_auth WHERE login_id = ? AND task_id = ? LIMIT 1"
    // Acquires a pooled query sized for two arguments. Index 1 takes loginId and index 2 takes
    // taskId, matching the order of the placeholders in the SQL.
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, loginId)
    _argIndex = 2
    _statement.bindLong(_argIndex, taskId)
    // Passed to the read so that cancelling the calling coroutine can cancel the running query;
    // reads run with the transaction flag set to false.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<TaskAuthEntity?> {
      public override fun call(): TaskAuthEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column indexes are looked up once by name before any row is read. Each lookup throws
          // if SELECT * did not return that column, so a renamed column fails here rather than
          // filling the wrong field.
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "login_id")
          val _cursorIndexOfTaskRole: Int = getColumnIndexOrThrow(_cursor, "task_role")
          val _cursorIndexOfIsIssued: Int = getColumnIndexOrThrow(_cursor, "is_issued")
          val _cursorIndexOfIsLockable: Int = getColumnIndexOrThrow(_cursor, "is_lockable")
          val _cursorIndexOfIsUnLockable: Int = getColumnIndexOrThrow(_cursor, "is_unlockable")
          val _cursorIndexOfIsUnshackle: Int = getColumnIndexOrThrow(_cursor, "is_unshackle")
          val _cursorIndexOfIsLogViewable: Int = getColumnIndexOrThrow(_cursor, "is_log_viewable")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: TaskAuthEntity?
          if (_cursor.moveToFirst()) {
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpLoginId: String
            _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
            val _tmpTaskRole: String
            _tmpTaskRole = _cursor.getString(_cursorIndexOfTaskRole)
            val _tmpIsIssued: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsIssued)
            // Any nonzero stored value reads as true, so 1 and 2 both map to true and only 0 maps
            // to false.
            _tmpIsIssued = _tmp != 0
            val _tmpIsLockable: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLockable)
            _tmpIsLockable = _tmp_1 != 0
            val _tmpIsUnLockable: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUnLockable)
            _tmpIsUnLockable = _tmp_2 != 0
            val _tmpIsUnshackle: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsUnshackle)
            _tmpIsUnshackle = _tmp_3 != 0
            val _tmpIsLogViewable: Boolean
            val _tmp_4: Int
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLogViewable)
            _tmpIsLogViewable = _tmp_4 != 0
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _result = TaskAuthEntity(_tmpTaskId,_tmpLoginId,_tmpTaskRole,_tmpIsIssued,_tmpIsLockable,_tmpIsUnLockable,_tmpIsUnshackle,_tmpIsLogViewable,_tmpCreatedAt)
          } else {
            _result = null
          }
          return _result
        } finally {
          // Closing the cursor and releasing the query run even when mapping throws, which returns
          // the query to the pool for reuse.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns every row for loginId as a list, which is empty rather than null when no row matches.
   */
  public override suspend fun getTaskAuthsByLoginId(loginId: String): List<TaskAuthEntity> {
    val _sql: String = "SELECT * FROM task_auth WHERE login_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, loginId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<TaskAuthEntity>> {
      public override fun call(): List<TaskAuthEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "login_id")
          val _cursorIndexOfTaskRole: Int = getColumnIndexOrThrow(_cursor, "task_role")
          val _cursorIndexOfIsIssued: Int = getColumnIndexOrThrow(_cursor, "is_issued")
          val _cursorIndexOfIsLockable: Int = getColumnIndexOrThrow(_cursor, "is_lockable")
          val _cursorIndexOfIsUnLockable: Int = getColumnIndexOrThrow(_cursor, "is_unlockable")
          val _cursorIndexOfIsUnshackle: Int = getColumnIndexOrThrow(_cursor, "is_unshackle")
          val _cursorIndexOfIsLogViewable: Int = getColumnIndexOrThrow(_cursor, "is_log_viewable")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          // Capacity comes from the cursor's row count, so a result of 3 rows allocates room for
          // exactly 3 items before the loop.
          val _result: MutableList<TaskAuthEntity> = ArrayList<TaskAuthEntity>(_cursor.getCount())
          // moveToNext starts before the first row, so the loop visits each row once and does not
          // run at all for an empty cursor.
          while (_cursor.moveToNext()) {
            val _item: TaskAuthEntity
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpLoginId: String
            _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
            val _tmpTaskRole: String
            _tmpTaskRole = _cursor.getString(_cursorIndexOfTaskRole)
            val _tmpIsIssued: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsIssued)
            _tmpIsIssued = _tmp != 0
            val _tmpIsLockable: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLockable)
            _tmpIsLockable = _tmp_1 != 0
            val _tmpIsUnLockable: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUnLockable)
            _tmpIsUnLockable = _tmp_2 != 0
            val _tmpIsUnshackle: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsUnshackle)
            _tmpIsUnshackle = _tmp_3 != 0
            val _tmpIsLogViewable: Boolean
            val _tmp_4: Int
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLogViewable)
            _tmpIsLogViewable = _tmp_4 != 0
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item =
                TaskAuthEntity(_tmpTaskId,_tmpLoginId,_tmpTaskRole,_tmpIsIssued,_tmpIsLockable,_tmpIsUnLockable,_tmpIsUnshackle,_tmpIsLogViewable,_tmpCreatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Reads the entire table with no filter, mapping each row the same way as the other reads.
   */
  public override suspend fun getAllTaskAuths(): List<TaskAuthEntity> {
    val _sql: String = "SELECT * FROM task_auth"
    // Zero arguments are bound because this query has no placeholders.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<TaskAuthEntity>> {
      public override fun call(): List<TaskAuthEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "login_id")
          val _cursorIndexOfTaskRole: Int = getColumnIndexOrThrow(_cursor, "task_role")
          val _cursorIndexOfIsIssued: Int = getColumnIndexOrThrow(_cursor, "is_issued")
          val _cursorIndexOfIsLockable: Int = getColumnIndexOrThrow(_cursor, "is_lockable")
          val _cursorIndexOfIsUnLockable: Int = getColumnIndexOrThrow(_cursor, "is_unlockable")
          val _cursorIndexOfIsUnshackle: Int = getColumnIndexOrThrow(_cursor, "is_unshackle")
          val _cursorIndexOfIsLogViewable: Int = getColumnIndexOrThrow(_cursor, "is_log_viewable")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: MutableList<TaskAuthEntity> = ArrayList<TaskAuthEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: TaskAuthEntity
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpLoginId: String
            _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
            val _tmpTaskRole: String
            _tmpTaskRole = _cursor.getString(_cursorIndexOfTaskRole)
            val _tmpIsIssued: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsIssued)
            _tmpIsIssued = _tmp != 0
            val _tmpIsLockable: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLockable)
            _tmpIsLockable = _tmp_1 != 0
            val _tmpIsUnLockable: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUnLockable)
            _tmpIsUnLockable = _tmp_2 != 0
            val _tmpIsUnshackle: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsUnshackle)
            _tmpIsUnshackle = _tmp_3 != 0
            val _tmpIsLogViewable: Boolean
            val _tmp_4: Int
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLogViewable)
            _tmpIsLogViewable = _tmp_4 != 0
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item =
                TaskAuthEntity(_tmpTaskId,_tmpLoginId,_tmpTaskRole,_tmpIsIssued,_tmpIsLockable,_tmpIsUnLockable,_tmpIsUnshackle,_tmpIsLogViewable,_tmpCreatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public companion object {
    /**
     * Reports that no type converters are needed, since every column maps directly to a Long,
     * String or Boolean.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
