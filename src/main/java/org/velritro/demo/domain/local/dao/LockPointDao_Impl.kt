/*
 * Implements LockPointDao on a RoomDatabase by pairing each write with a prepared adapter or
 * shared statement, and each read with a cursor-to-entity mapping. Writes run through
 * CoroutinesRoom.execute with the transaction flag set, and wrap one adapter call in
 * beginTransaction, setTransactionSuccessful and endTransaction, so a throw rolls the change back.
 * Reads bind their parameters into a pooled RoomSQLiteQuery before the callable starts. Inside the
 * callable they walk the cursor, build LockPointEntity objects, and then close the cursor and
 * release the query in finally.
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
import org.velritro.demo.domain.model.local.LockPointEntity

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class LockPointDao_Impl(
  __db: RoomDatabase,
) : LockPointDao {
  /**
   * Every adapter and the shared statement below are built on this same database, so their writes
   * join its transactions.
   */
  private val __db: RoomDatabase

  /**
   * Binds all eight columns into an INSERT OR REPLACE, and serves both the single and the list
   * insert.
   */
  private val __insertionAdapterOfLockPointEntity: EntityInsertionAdapter<LockPointEntity>

  /**
   * Deletes by the lock_point_id and task_id pair taken from the entity.
   */
  private val __deletionAdapterOfLockPointEntity: EntityDeletionOrUpdateAdapter<LockPointEntity>

  /**
   * Rewrites all columns of the row whose lock_point_id and task_id match the entity.
   */
  private val __updateAdapterOfLockPointEntity: EntityDeletionOrUpdateAdapter<LockPointEntity>

  /**
   * Compiled once and reused by deleteAlLockPoints, where each use must acquire it and then
   * release it.
   */
  private val __preparedStmtOfDeleteAlLockPoints: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfLockPointEntity = LockPointInsertionAdapter(__db)
    this.__deletionAdapterOfLockPointEntity = LockPointDeletionAdapter(__db)
    this.__updateAdapterOfLockPointEntity = LockPointUpdateAdapter(__db)
    this.__preparedStmtOfDeleteAlLockPoints = DeleteAllLockPointsStatement(__db)
  }

  /**
   * Passing true makes Room run the callable on its transaction dispatcher, and the explicit
   * transaction makes the insert all-or-nothing.
   */
  public override suspend fun insertLockPoint(lockPointEntity: LockPointEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfLockPointEntity.insert(lockPointEntity)
        // endTransaction in finally commits only if this line was reached, so an exception from
        // insert leaves the table as it was.
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * All items go in one transaction, so if the third of five rows fails, the first two are rolled
   * back as well.
   */
  public override suspend fun insertAll(lockPoints: List<LockPointEntity>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfLockPointEntity.insert(lockPoints)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * If no row matches the entity's key pair, handle affects zero rows and raises nothing, and this
   * method returns Unit, so the caller cannot tell.
   */
  public override suspend fun deleteLockPoint(lockPointEntity: LockPointEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfLockPointEntity.handle(lockPointEntity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * An UPDATE OR ABORT constraint failure throws out of handle, which skips
   * setTransactionSuccessful and leaves the row with its old values.
   */
  public override suspend fun updateLockPoint(lockPointEntity: LockPointEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfLockPointEntity.handle(lockPointEntity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Clears the whole table through the shared prepared statement instead of an entity adapter.
   */
  public override suspend fun deleteAlLockPoints(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // The statement is released in the outer finally, after the transaction has ended, so it is
      // handed back even when the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAlLockPoints.acquire()
      try {
        __db.beginTransaction()
        try {
          // The number of removed rows that this returns is not passed on to the caller.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAlLockPoints.release(_stmt)
      }
    }
  })

  /**
   * The query is built and bound outside the callable, so the callable only has to run it and read
   * the rows.
   */
  public override suspend fun getLockPointsByTaskId(taskId: Long): List<LockPointEntity> {
    val _sql: String = "SELECT * FROM lock_points WHERE task_id = ?"
    // The second argument of acquire is the number of ? placeholders, here one.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    // SQLite parameter indexes start at 1.
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, taskId)
    // The signal lets Room abort the running query if the calling coroutine is cancelled.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // false means no transaction is opened around this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<LockPointEntity>> {
      public override fun call(): List<LockPointEntity> {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          // Column positions are looked up once by name before the loop, and a column missing from
          // the result throws instead of reading the wrong field.
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfCustomerLockPointCode: Int = getColumnIndexOrThrow(_cursor,
              "customer_lock_point_code")
          val _cursorIndexOfSolutionLockPointCode: Int = getColumnIndexOrThrow(_cursor,
              "solution_lock_point_code")
          val _cursorIndexOfLockPointName: Int = getColumnIndexOrThrow(_cursor, "lock_point_name")
          val _cursorIndexOfLockSerialNumber: Int = getColumnIndexOrThrow(_cursor,
              "lock_serial_number")
          val _cursorIndexOfDangerLevel: Int = getColumnIndexOrThrow(_cursor, "danger_level")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          // Presized to the row count, so adding items never grows the list.
          val _result: MutableList<LockPointEntity> =
              ArrayList<LockPointEntity>(_cursor.getCount())
          // The cursor starts before the first row, so an empty result skips the loop and returns
          // an empty list.
          while (_cursor.moveToNext()) {
            val _item: LockPointEntity
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            // Customer code, solution code and serial number are nullable and are tested with
            // isNull before reading, while the other text columns are read directly.
            val _tmpCustomerLockPointCode: String?
            if (_cursor.isNull(_cursorIndexOfCustomerLockPointCode)) {
              _tmpCustomerLockPointCode = null
            } else {
              _tmpCustomerLockPointCode = _cursor.getString(_cursorIndexOfCustomerLockPointCode)
            }
            val _tmpSolutionLockPointCode: String?
            if (_cursor.isNull(_cursorIndexOfSolutionLockPointCode)) {
              _tmpSolutionLockPointCode = null
            } else {
              _tmpSolutionLockPointCode = _cursor.getString(_cursorIndexOfSolutionLockPointCode)
            }
            val _tmpLockPointName: String
            _tmpLockPointName = _cursor.getString(_cursorIndexOfLockPointName)
            val _tmpLockSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
              _tmpLockSerialNumber = null
            } else {
              _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber)
            }
            val _tmpDangerLevel: String
            _tmpDangerLevel = _cursor.getString(_cursorIndexOfDangerLevel)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            // The arguments are positional and must follow LockPointEntity's constructor order.
            // Reordering that constructor would silently swap fields of the same type, such as two
            // String codes.
            _item = LockPointEntity(_tmpLockPointId,_tmpTaskId,_tmpCustomerLockPointCode,_tmpSolutionLockPointCode,_tmpLockPointName,_tmpLockSerialNumber,_tmpDangerLevel,_tmpCreatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closing the cursor and releasing the pooled query in finally keeps both from leaking
          // when mapping throws, and after release the query must not be used again.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override suspend fun getLockPointByTaskIdAndById(lockPointId: Long, taskId: Long):
      LockPointEntity? {
    val _sql: String = "SELECT * FROM lock_points WHERE lock_point_id = ? AND task_id = ?"
    // Two placeholders, so acquire reserves two argument slots.
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    // lockPointId goes to position 1 and taskId to position 2, matching the order of ? in the SQL,
    // so the call (5, 2) selects lock point 5 of task 2.
    _statement.bindLong(_argIndex, lockPointId)
    _argIndex = 2
    _statement.bindLong(_argIndex, taskId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<LockPointEntity?> {
      public override fun call(): LockPointEntity? {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfCustomerLockPointCode: Int = getColumnIndexOrThrow(_cursor,
              "customer_lock_point_code")
          val _cursorIndexOfSolutionLockPointCode: Int = getColumnIndexOrThrow(_cursor,
              "solution_lock_point_code")
          val _cursorIndexOfLockPointName: Int = getColumnIndexOrThrow(_cursor, "lock_point_name")
          val _cursorIndexOfLockSerialNumber: Int = getColumnIndexOrThrow(_cursor,
              "lock_serial_number")
          val _cursorIndexOfDangerLevel: Int = getColumnIndexOrThrow(_cursor, "danger_level")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: LockPointEntity?
          if (_cursor.moveToFirst()) {
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpCustomerLockPointCode: String?
            if (_cursor.isNull(_cursorIndexOfCustomerLockPointCode)) {
              _tmpCustomerLockPointCode = null
            } else {
              _tmpCustomerLockPointCode = _cursor.getString(_cursorIndexOfCustomerLockPointCode)
            }
            val _tmpSolutionLockPointCode: String?
            if (_cursor.isNull(_cursorIndexOfSolutionLockPointCode)) {
              _tmpSolutionLockPointCode = null
            } else {
              _tmpSolutionLockPointCode = _cursor.getString(_cursorIndexOfSolutionLockPointCode)
            }
            val _tmpLockPointName: String
            _tmpLockPointName = _cursor.getString(_cursorIndexOfLockPointName)
            val _tmpLockSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
              _tmpLockSerialNumber = null
            } else {
              _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber)
            }
            val _tmpDangerLevel: String
            _tmpDangerLevel = _cursor.getString(_cursorIndexOfDangerLevel)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _result =
                LockPointEntity(_tmpLockPointId,_tmpTaskId,_tmpCustomerLockPointCode,_tmpSolutionLockPointCode,_tmpLockPointName,_tmpLockSerialNumber,_tmpDangerLevel,_tmpCreatedAt)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override suspend fun getAllLockPoints(): List<LockPointEntity> {
    val _sql: String = "SELECT * FROM lock_points"
    // The SQL has no placeholders, so the pooled query is acquired with zero slots.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<LockPointEntity>> {
      public override fun call(): List<LockPointEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfCustomerLockPointCode: Int = getColumnIndexOrThrow(_cursor,
              "customer_lock_point_code")
          val _cursorIndexOfSolutionLockPointCode: Int = getColumnIndexOrThrow(_cursor,
              "solution_lock_point_code")
          val _cursorIndexOfLockPointName: Int = getColumnIndexOrThrow(_cursor, "lock_point_name")
          val _cursorIndexOfLockSerialNumber: Int = getColumnIndexOrThrow(_cursor,
              "lock_serial_number")
          val _cursorIndexOfDangerLevel: Int = getColumnIndexOrThrow(_cursor, "danger_level")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: MutableList<LockPointEntity> =
              ArrayList<LockPointEntity>(_cursor.getCount())
          // Same row mapping as getLockPointsByTaskId, applied to every row in the table
          // regardless of task.
          while (_cursor.moveToNext()) {
            val _item: LockPointEntity
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpCustomerLockPointCode: String?
            if (_cursor.isNull(_cursorIndexOfCustomerLockPointCode)) {
              _tmpCustomerLockPointCode = null
            } else {
              _tmpCustomerLockPointCode = _cursor.getString(_cursorIndexOfCustomerLockPointCode)
            }
            val _tmpSolutionLockPointCode: String?
            if (_cursor.isNull(_cursorIndexOfSolutionLockPointCode)) {
              _tmpSolutionLockPointCode = null
            } else {
              _tmpSolutionLockPointCode = _cursor.getString(_cursorIndexOfSolutionLockPointCode)
            }
            val _tmpLockPointName: String
            _tmpLockPointName = _cursor.getString(_cursorIndexOfLockPointName)
            val _tmpLockSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
              _tmpLockSerialNumber = null
            } else {
              _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber)
            }
            val _tmpDangerLevel: String
            _tmpDangerLevel = _cursor.getString(_cursorIndexOfDangerLevel)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item = LockPointEntity(_tmpLockPointId,_tmpTaskId,_tmpCustomerLockPointCode,_tmpSolutionLockPointCode,_tmpLockPointName,_tmpLockSerialNumber,_tmpDangerLevel,_tmpCreatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // As in the other reads, the query goes back to the pool only after the cursor is
          // closed.
          _statement.release()
        }
      }
    })
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to Long or String.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
