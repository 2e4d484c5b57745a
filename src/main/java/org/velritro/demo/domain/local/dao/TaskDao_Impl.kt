/*
 * Implements TaskDao for the `tasks` table on a Room database. The constructor builds the insert,
 * delete, update and clear-all statements once, and every suspend method hands a Callable to
 * CoroutinesRoom.execute, passing true for writes and false for reads. Each write runs between
 * beginTransaction and endTransaction and calls setTransactionSuccessful only after the statement
 * returns, so an exception leaves the table unchanged. Reads bind their arguments first, map
 * cursor rows to TaskEntity by column name, and close the cursor and release the query in a
 * finally block. Deletes, updates and the single-task lookup identify a row by the pair login_id
 * and task_id.
 */
package org.velritro.demo.domain.local.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import org.velritro.demo.domain.model.local.TaskEntity

/**
 * Every method uses the one database handle and the statement objects built in init, so these
 * objects must be assigned before any DAO call is made.
 */
@Suppress("ktlint:standard:filename", "ktlint:standard:max-line-length")
public class TaskDao_Impl(
  __db: RoomDatabase,
) : TaskDao {
  private val __db: RoomDatabase

  /**
   * The INSERT OR REPLACE adapter, used by both insertTask and insertAll.
   */
  private val __insertAdapterOfTaskEntity: EntityInsertionAdapter<TaskEntity>

  private val __insertAdapterOfTaskEntity_1: EntityInsertionAdapter<TaskEntity>

  /**
   * Matches rows only on login_id and task_id, so the entity's other fields play no part in
   * choosing what is deleted.
   */
  private val __deleteAdapterOfTaskEntity: EntityDeletionOrUpdateAdapter<TaskEntity>

  private val __updateAdapterOfTaskEntity: EntityDeletionOrUpdateAdapter<TaskEntity>

  /**
   * A single prepared statement that deleteAllTasks borrows with acquire and hands back with
   * release on every call.
   */
  private val __preparedStmtOfDeleteAllTasks: SharedSQLiteStatement

  init {
    this.__db = __db
    // With OR REPLACE, a row that clashes on a unique key is deleted and the new row is written in
    // its place, so all five columns take the entity's values.
    this.__insertAdapterOfTaskEntity = object : EntityInsertionAdapter<TaskEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tasks` (`task_id`,`login_id`,`task_name`,`last_synced_at`,`created_at`) VALUES (?,?,?,?,?)"

      // The bind indexes start at 1 and must follow the column order in createQuery. Reordering
      // one side alone puts values into the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskEntity) {
        statement.bindLong(1, entity.taskId)
        statement.bindString(2, entity.loginId)
        statement.bindString(3, entity.taskName)
        statement.bindString(4, entity.lastSyncedAt)
        statement.bindString(5, entity.createdAt)
      }
    }
    // IGNORE skips rows that clash on a unique key, so an insert through it never overwrites an
    // existing task and a duplicate does not abort the batch.
    this.__insertAdapterOfTaskEntity_1 = object : EntityInsertionAdapter<TaskEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `tasks` (`task_id`,`login_id`,`task_name`,`last_synced_at`,`created_at`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskEntity) {
        statement.bindLong(1, entity.taskId)
        statement.bindString(2, entity.loginId)
        statement.bindString(3, entity.taskName)
        statement.bindString(4, entity.lastSyncedAt)
        statement.bindString(5, entity.createdAt)
      }
    }
    // If no row matches the two key values, the delete changes nothing and raises no error.
    this.__deleteAdapterOfTaskEntity = object : EntityDeletionOrUpdateAdapter<TaskEntity>(__db) {
      protected override fun createQuery(): String =
          "DELETE FROM `tasks` WHERE `login_id` = ? AND `task_id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskEntity) {
        statement.bindString(1, entity.loginId)
        statement.bindLong(2, entity.taskId)
      }
    }
    // OR ABORT makes a constraint clash throw. updateTask then skips setTransactionSuccessful, and
    // the transaction rolls back.
    this.__updateAdapterOfTaskEntity = object : EntityDeletionOrUpdateAdapter<TaskEntity>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `tasks` SET `task_id` = ?,`login_id` = ?,`task_name` = ?,`last_synced_at` = ?,`created_at` = ? WHERE `login_id` = ? AND `task_id` = ?"

      // There are seven placeholders: five for SET and two for WHERE, all filled from the same
      // entity. For task_id 7 and login_id "u1", the statement sets task_id=7 and login_id="u1" on
      // the row where both already hold those values, so only the other three columns can change.
      protected override fun bind(statement: SupportSQLiteStatement, entity: TaskEntity) {
        statement.bindLong(1, entity.taskId)
        statement.bindString(2, entity.loginId)
        statement.bindString(3, entity.taskName)
        statement.bindString(4, entity.lastSyncedAt)
        statement.bindString(5, entity.createdAt)
        statement.bindString(6, entity.loginId)
        statement.bindLong(7, entity.taskId)
      }
    }
    // Deletes every row whatever its login_id, because the SQL has no WHERE clause.
    this.__preparedStmtOfDeleteAllTasks = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tasks"
    }
  }

  /**
   * An existing task with the same key is overwritten by the REPLACE adapter, not rejected.
   */
  public override suspend fun insertTask(taskEntity: TaskEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfTaskEntity.insert(taskEntity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The whole list is written in one transaction, so a failure on any element rolls back the rows
   * before it. An empty list commits no rows. This method uses the REPLACE adapter, so clashing
   * rows are overwritten.
   */
  public override suspend fun insertAll(tasks: List<TaskEntity>): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfTaskEntity.insert(tasks)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteTask(taskEntity: TaskEntity): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deleteAdapterOfTaskEntity.handle(taskEntity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * An entity whose key pair matches no row updates nothing and does not throw.
   */
  public override suspend fun updateTask(taskEntity: TaskEntity): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfTaskEntity.handle(taskEntity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The statement is acquired before the transaction starts and released in the outer finally, so
   * it is handed back even when beginTransaction or the delete throws.
   */
  public override suspend fun deleteAllTasks(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllTasks.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllTasks.release(_stmt)
      }
    }
  })

  /**
   * Returns null when no row has both values. LIMIT 1 stops the query after the first match.
   */
  public override suspend fun getTaskByLoginIdAndTaskId(loginId: String, taskId: Long): TaskEntity?
      {
    val _sql: String = "SELECT * FROM tasks WHERE login_id = ? AND task_id = ? LIMIT 1"
    // The 2 is the number of `?` placeholders. It has to equal the number of bind calls below.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, loginId)
    _argIndex = 2
    _statement.bindLong(_argIndex, taskId)
    // The signal ties the running query to the calling coroutine, so cancelling the coroutine can
    // cancel the query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<TaskEntity?>
        {
      public override fun call(): TaskEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Columns are looked up by name, so the column order from SELECT * does not matter. A
          // missing column throws instead of returning -1.
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "login_id")
          val _cursorIndexOfTaskName: Int = getColumnIndexOrThrow(_cursor, "task_name")
          val _cursorIndexOfLastSyncedAt: Int =
              getColumnIndexOrThrow(_cursor, "last_synced_at")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: TaskEntity?
          if (_cursor.moveToFirst()) {
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpLoginId: String
            _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
            val _tmpTaskName: String
            _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName)
            val _tmpLastSyncedAt: String
            _tmpLastSyncedAt = _cursor.getString(_cursorIndexOfLastSyncedAt)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _result = TaskEntity(_tmpTaskId,_tmpLoginId,_tmpTaskName,_tmpLastSyncedAt,_tmpCreatedAt)
          } else {
            _result = null
          }
          return _result
        } finally {
          // The cursor is closed before the query is released, and _statement must not be used
          // after release.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns tasks for every login, or an empty list when the table has no rows.
   */
  public override suspend fun getAllTasks(): List<TaskEntity> {
    val _sql: String = "SELECT * FROM tasks"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<TaskEntity>> {
      public override fun call(): List<TaskEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "login_id")
          val _cursorIndexOfTaskName: Int = getColumnIndexOrThrow(_cursor, "task_name")
          val _cursorIndexOfLastSyncedAt: Int =
              getColumnIndexOrThrow(_cursor, "last_synced_at")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          // The list is sized from the cursor's row count, so adding rows does not trigger a
          // resize.
          val _result: MutableList<TaskEntity> = ArrayList<TaskEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: TaskEntity
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpLoginId: String
            _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
            val _tmpTaskName: String
            _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName)
            val _tmpLastSyncedAt: String
            _tmpLastSyncedAt = _cursor.getString(_cursorIndexOfLastSyncedAt)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item = TaskEntity(_tmpTaskId,_tmpLoginId,_tmpTaskName,_tmpLastSyncedAt,_tmpCreatedAt)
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
   * Unlike getTaskByLoginIdAndTaskId, this returns every row for the login, or an empty list when
   * there are none.
   */
  public override suspend fun getTasksByLoginId(loginId: String): List<TaskEntity> {
    val _sql: String = "SELECT * FROM tasks WHERE login_id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, loginId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<TaskEntity>> {
      public override fun call(): List<TaskEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "login_id")
          val _cursorIndexOfTaskName: Int = getColumnIndexOrThrow(_cursor, "task_name")
          val _cursorIndexOfLastSyncedAt: Int =
              getColumnIndexOrThrow(_cursor, "last_synced_at")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: MutableList<TaskEntity> = ArrayList<TaskEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: TaskEntity
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpLoginId: String
            _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
            val _tmpTaskName: String
            _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName)
            val _tmpLastSyncedAt: String
            _tmpLastSyncedAt = _cursor.getString(_cursorIndexOfLastSyncedAt)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item = TaskEntity(_tmpTaskId,_tmpLoginId,_tmpTaskName,_tmpLastSyncedAt,_tmpCreatedAt)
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
   * No type converters are listed, because every column is bound and read directly as a long or a
   * string.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
