/*
 * Implements EventLogDao on a RoomDatabase, reading and writing rows of the event_logs table as
 * EventLogEntity objects. The init block builds one insert adapter, one delete adapter, one update
 * adapter and three fixed shared statements, all bound to the same database. Each suspend write
 * goes through CoroutinesRoom.execute and wraps its work in a beginTransaction,
 * setTransactionSuccessful, endTransaction block, so a thrown exception rolls the change back.
 * Reads bind their arguments into a RoomSQLiteQuery, run with a cancellation signal, and map each
 * cursor row column by column into a new entity. The Boolean isSynced is stored as 1 or 0 and read
 * back as nonzero-is-true.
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
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import org.velritro.demo.domain.model.local.EventLogEntity

/**
 * Takes the database in the constructor and keeps it as the single handle that every adapter,
 * shared statement and query helper below runs against.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "ABSTRACT_MEMBER_NOT_IMPLEMENTED"])
public class EventLogDao_Impl(
  __db: RoomDatabase,
) : EventLogDao {
  /**
   * Every transaction, compiled statement and cursor in this class comes from this handle.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole entity with INSERT OR REPLACE, and is used by both insertEventLog and
   * insertAll.
   */
  private val __insertionAdapterOfEventLogEntity: EntityInsertionAdapter<EventLogEntity>

  /**
   * Deletes by log_id only, so the other fields of the passed entity play no part in the match.
   */
  private val __deletionAdapterOfEventLogEntity: EntityDeletionOrUpdateAdapter<EventLogEntity>

  /**
   * Rewrites every column of the row whose log_id matches the entity's logId.
   */
  private val __updateAdapterOfEventLogEntity: EntityDeletionOrUpdateAdapter<EventLogEntity>

  /**
   * The three statements below take no parameters. SharedSQLiteStatement hands out a compiled
   * statement on acquire, and each one must be given back through release.
   */
  private val __preparedStmtOfUpdateAllEventLogsToSynced: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAllEventLogs: SharedSQLiteStatement

  private val __preparedStmtOfDeleteOldSyncedEventLogs: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfEventLogEntity = object : EntityInsertionAdapter<EventLogEntity>(__db)
     {
      // With INSERT OR REPLACE, a row that clashes on a key or unique column is removed and the
      // new row is written in its place. nullif(?, 0) turns a logId of 0 into NULL, so an entity
      // built with id 0 is inserted without an explicit id rather than as row 0. Any other logId,
      // say 7, is written as given and replaces an existing row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `event_logs` (`log_id`,`issuance_id`,`serial_number`,`event_type`,`task_id`,`lock_point_id`,`progress_id`,`status`,`result_code`,`event_at`,`is_synced`,`control_user_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, `value`: EventLogEntity) {
        // Bind positions 1 to 12 follow the query's column list in order, so swapping two of these
        // lines would store values in the wrong columns.
        statement.bindLong(1, value.logId.toLong())
        statement.bindString(2, value.issuanceId)
        statement.bindString(3, value.serialNumber)
        statement.bindString(4, value.eventType)
        statement.bindLong(5, value.taskId)
        statement.bindLong(6, value.lockPointId)
        statement.bindLong(7, value.progressId)
        statement.bindString(8, value.status)
        statement.bindString(9, value.resultCode)
        statement.bindString(10, value.eventAt)
        // is_synced is stored as an integer: true binds 1 and false binds 0.
        val _tmp: Int = if (value.isSynced) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        statement.bindLong(12, value.controlUserId)
      }
    }
    this.__deletionAdapterOfEventLogEntity = object : EntityDeletionOrUpdateAdapter<EventLogEntity>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `event_logs` WHERE `log_id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, `value`: EventLogEntity) {
        // Only the key is bound, so deleting an entity whose logId matches no row changes nothing.
        statement.bindLong(1, value.logId.toLong())
      }
    }
    this.__updateAdapterOfEventLogEntity = object : EntityDeletionOrUpdateAdapter<EventLogEntity>(__db) {
      // UPDATE OR REPLACE settles a unique-constraint clash by deleting the clashing row before
      // writing. Parameter 13 is the WHERE key, so the row is found by the entity's current logId,
      // and positions 1 to 12 mirror the insert binding.
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `event_logs` SET `log_id` = ?,`issuance_id` = ?,`serial_number` = ?,`event_type` = ?,`task_id` = ?,`lock_point_id` = ?,`progress_id` = ?,`status` = ?,`result_code` = ?,`event_at` = ?,`is_synced` = ?,`control_user_id` = ? WHERE `log_id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, `value`: EventLogEntity) {
        statement.bindLong(1, value.logId.toLong())
        statement.bindString(2, value.issuanceId)
        statement.bindString(3, value.serialNumber)
        statement.bindString(4, value.eventType)
        statement.bindLong(5, value.taskId)
        statement.bindLong(6, value.lockPointId)
        statement.bindLong(7, value.progressId)
        statement.bindString(8, value.status)
        statement.bindString(9, value.resultCode)
        statement.bindString(10, value.eventAt)
        val _tmp: Int = if (value.isSynced) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        statement.bindLong(12, value.controlUserId)
        // This is the same logId as position 1, so the update never moves a row to a different
        // key.
        statement.bindLong(13, value.logId.toLong())
      }
    }
    this.__preparedStmtOfUpdateAllEventLogsToSynced = object : SharedSQLiteStatement(__db) {
      // Marks every row in the table as synced, with no filter.
      public override fun createQuery(): String = "UPDATE event_logs SET is_synced = 1"
    }
    this.__preparedStmtOfDeleteAllEventLogs = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM event_logs"
    }
    this.__preparedStmtOfDeleteOldSyncedEventLogs = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "DELETE FROM event_logs WHERE is_synced = 1 AND log_id NOT IN (SELECT log_id FROM event_logs WHERE is_synced = 1 ORDER BY log_id DESC LIMIT 50)"
    }
  }

  /**
   * The true argument runs the block as a write on Room's transaction dispatcher, and the caller
   * suspends until the callable has finished.
   */
  public override suspend fun insertEventLog(eventLogEntity: EventLogEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // setTransactionSuccessful must run before endTransaction. If insert throws, that call is
      // skipped and endTransaction rolls the insert back.
      __db.beginTransaction()
      try {
        __insertionAdapterOfEventLogEntity.insert(eventLogEntity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertAll(eventLogs: List<EventLogEntity>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // All entities go in within one transaction, so a failure on any item rolls back the whole
        // list, and an empty list writes nothing.
        __insertionAdapterOfEventLogEntity.insert(eventLogs)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteEventLog(eventLogEntity: EventLogEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // handle runs the DELETE for the entity's logId, and the row count it returns is discarded
        // here.
        __deletionAdapterOfEventLogEntity.handle(eventLogEntity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun updateEventLog(eventLogEntity: EventLogEntity): Int =
      CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      var _result: Int = 0
      __db.beginTransaction()
      try {
        // handle returns the number of rows changed, which is 0 when no row has this logId, and
        // that count becomes the method's result.
        _result = __updateAdapterOfEventLogEntity.handle(eventLogEntity)
        __db.setTransactionSuccessful()
        // Returning from inside try still runs the finally, so endTransaction commits before the
        // value reaches the caller.
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun updateAllEventLogsToSynced(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // The statement is acquired outside the transaction and released in the outer finally, so it
      // is handed back even when the update or the commit throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateAllEventLogsToSynced.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdateAllEventLogsToSynced.release(_stmt)
      }
    }
  })

  public override suspend fun deleteAllEventLogs(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllEventLogs.acquire()
      try {
        __db.beginTransaction()
        try {
          // Removes every row of the table in one statement.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllEventLogs.release(_stmt)
      }
    }
  })

  public override suspend fun deleteOldSyncedEventLogs(): Int = CoroutinesRoom.execute(__db, true, object :
      Callable<Int> {
    public override fun call(): Int {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteOldSyncedEventLogs.acquire()
      try {
        __db.beginTransaction()
        try {
          var _result: Int = 0
          // executeUpdateDelete gives the number of rows the DELETE removed, which becomes the
          // method's result.
          _result = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteOldSyncedEventLogs.release(_stmt)
      }
    }
  })

  public override suspend fun getEventLogById(logId: Int): EventLogEntity? {
    // LIMIT 1 stops at the first match, so a lookup returns at most one entity.
    val _sql: String = "SELECT * FROM event_logs WHERE log_id = ? LIMIT 1"
    // acquire takes a query object sized for one argument, and the finally below releases it after
    // the cursor closes.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, logId.toLong())
    // The signal ties the query to the calling coroutine, so cancelling the caller can abort a
    // read that is still running.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // false marks this as a read that is not run inside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<EventLogEntity?> {
      public override fun call(): EventLogEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column positions are looked up by name once per query, and a missing column throws
          // instead of reading the wrong field.
          val _cursorIndexOfLogId: Int = getColumnIndexOrThrow(_cursor, "log_id")
          val _cursorIndexOfIssuanceId: Int = getColumnIndexOrThrow(_cursor, "issuance_id")
          val _cursorIndexOfSerialNumber: Int = getColumnIndexOrThrow(_cursor, "serial_number")
          val _cursorIndexOfEventType: Int = getColumnIndexOrThrow(_cursor, "event_type")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfProgressId: Int = getColumnIndexOrThrow(_cursor, "progress_id")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfResultCode: Int = getColumnIndexOrThrow(_cursor, "result_code")
          val _cursorIndexOfEventAt: Int = getColumnIndexOrThrow(_cursor, "event_at")
          val _cursorIndexOfIsSynced: Int = getColumnIndexOrThrow(_cursor, "is_synced")
          val _cursorIndexOfControlUserId: Int = getColumnIndexOrThrow(_cursor, "control_user_id")
          val _result: EventLogEntity?
          if (_cursor.moveToFirst()) {
            val _tmpLogId: Int
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId)
            val _tmpIssuanceId: String
            _tmpIssuanceId = _cursor.getString(_cursorIndexOfIssuanceId)
            val _tmpSerialNumber: String
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
            val _tmpEventType: String
            _tmpEventType = _cursor.getString(_cursorIndexOfEventType)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpProgressId: Long
            _tmpProgressId = _cursor.getLong(_cursorIndexOfProgressId)
            val _tmpStatus: String
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            val _tmpResultCode: String
            _tmpResultCode = _cursor.getString(_cursorIndexOfResultCode)
            val _tmpEventAt: String
            _tmpEventAt = _cursor.getString(_cursorIndexOfEventAt)
            val _tmpIsSynced: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced)
            // Any nonzero value reads as true, which matches the 1 or 0 written by the adapters.
            _tmpIsSynced = _tmp != 0
            val _tmpControlUserId: Long
            _tmpControlUserId = _cursor.getLong(_cursorIndexOfControlUserId)
            _result = EventLogEntity(_tmpLogId, _tmpIssuanceId, _tmpSerialNumber, _tmpEventType,
                _tmpTaskId, _tmpLockPointId, _tmpProgressId, _tmpStatus, _tmpResultCode, _tmpEventAt,
                _tmpIsSynced, _tmpControlUserId)
          } else {
            _result = null
          }
          return _result
        } finally {
          // The cursor is closed before the query object is released, on both the return path and
          // the exception path.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override suspend fun getEventLogsByTaskId(taskId: Long): List<EventLogEntity> {
    val _sql: String = "SELECT * FROM event_logs WHERE task_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, taskId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<EventLogEntity>> {
      public override fun call(): List<EventLogEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfLogId: Int = getColumnIndexOrThrow(_cursor, "log_id")
          val _cursorIndexOfIssuanceId: Int = getColumnIndexOrThrow(_cursor, "issuance_id")
          val _cursorIndexOfSerialNumber: Int = getColumnIndexOrThrow(_cursor, "serial_number")
          val _cursorIndexOfEventType: Int = getColumnIndexOrThrow(_cursor, "event_type")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfProgressId: Int = getColumnIndexOrThrow(_cursor, "progress_id")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfResultCode: Int = getColumnIndexOrThrow(_cursor, "result_code")
          val _cursorIndexOfEventAt: Int = getColumnIndexOrThrow(_cursor, "event_at")
          val _cursorIndexOfIsSynced: Int = getColumnIndexOrThrow(_cursor, "is_synced")
          val _cursorIndexOfControlUserId: Int = getColumnIndexOrThrow(_cursor, "control_user_id")
          // Capacity is preset to the row count so the list never has to grow, and an empty cursor
          // yields an empty list rather than null.
          val _result: MutableList<EventLogEntity> = ArrayList<EventLogEntity>(_cursor.getCount())
          // The cursor starts before the first row, so moveToNext visits every row once, including
          // the first.
          while (_cursor.moveToNext()) {
            val _item: EventLogEntity
            val _tmpLogId: Int
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId)
            val _tmpIssuanceId: String
            _tmpIssuanceId = _cursor.getString(_cursorIndexOfIssuanceId)
            val _tmpSerialNumber: String
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
            val _tmpEventType: String
            _tmpEventType = _cursor.getString(_cursorIndexOfEventType)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpProgressId: Long
            _tmpProgressId = _cursor.getLong(_cursorIndexOfProgressId)
            val _tmpStatus: String
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            val _tmpResultCode: String
            _tmpResultCode = _cursor.getString(_cursorIndexOfResultCode)
            val _tmpEventAt: String
            _tmpEventAt = _cursor.getString(_cursorIndexOfEventAt)
            val _tmpIsSynced: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced)
            _tmpIsSynced = _tmp != 0
            val _tmpControlUserId: Long
            _tmpControlUserId = _cursor.getLong(_cursorIndexOfControlUserId)
            _item = EventLogEntity(_tmpLogId, _tmpIssuanceId, _tmpSerialNumber, _tmpEventType,
                _tmpTaskId, _tmpLockPointId, _tmpProgressId, _tmpStatus, _tmpResultCode, _tmpEventAt,
                _tmpIsSynced, _tmpControlUserId)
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

  public override suspend fun getEventLogsByTaskIdAndUserId(
    taskId: Long,
    userId: Long,
  ): List<EventLogEntity> {
    // Both filters must match, so rows for this task under another control_user_id are left out.
    val _sql: String = "SELECT * FROM event_logs WHERE task_id = ? AND control_user_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, taskId)
    // Arguments are bound by position in the order of the ? marks: 1 is taskId and 2 is userId.
    _argIndex = 2
    _statement.bindLong(_argIndex, userId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<EventLogEntity>> {
      public override fun call(): List<EventLogEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfLogId: Int = getColumnIndexOrThrow(_cursor, "log_id")
          val _cursorIndexOfIssuanceId: Int = getColumnIndexOrThrow(_cursor, "issuance_id")
          val _cursorIndexOfSerialNumber: Int = getColumnIndexOrThrow(_cursor, "serial_number")
          val _cursorIndexOfEventType: Int = getColumnIndexOrThrow(_cursor, "event_type")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfProgressId: Int = getColumnIndexOrThrow(_cursor, "progress_id")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfResultCode: Int = getColumnIndexOrThrow(_cursor, "result_code")
          val _cursorIndexOfEventAt: Int = getColumnIndexOrThrow(_cursor, "event_at")
          val _cursorIndexOfIsSynced: Int = getColumnIndexOrThrow(_cursor, "is_synced")
          val _cursorIndexOfControlUserId: Int = getColumnIndexOrThrow(_cursor, "control_user_id")
          val _result: MutableList<EventLogEntity> = ArrayList<EventLogEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: EventLogEntity
            val _tmpLogId: Int
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId)
            val _tmpIssuanceId: String
            _tmpIssuanceId = _cursor.getString(_cursorIndexOfIssuanceId)
            val _tmpSerialNumber: String
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
            val _tmpEventType: String
            _tmpEventType = _cursor.getString(_cursorIndexOfEventType)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpProgressId: Long
            _tmpProgressId = _cursor.getLong(_cursorIndexOfProgressId)
            val _tmpStatus: String
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            val _tmpResultCode: String
            _tmpResultCode = _cursor.getString(_cursorIndexOfResultCode)
            val _tmpEventAt: String
            _tmpEventAt = _cursor.getString(_cursorIndexOfEventAt)
            val _tmpIsSynced: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced)
            _tmpIsSynced = _tmp != 0
            val _tmpControlUserId: Long
            _tmpControlUserId = _cursor.getLong(_cursorIndexOfControlUserId)
            _item = EventLogEntity(_tmpLogId, _tmpIssuanceId, _tmpSerialNumber, _tmpEventType,
                _tmpTaskId, _tmpLockPointId, _tmpProgressId, _tmpStatus, _tmpResultCode, _tmpEventAt,
                _tmpIsSynced, _tmpControlUserId)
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

  public override suspend fun getAllEventLogs(): List<EventLogEntity> {
    // There is no WHERE and no ORDER BY, so every row comes back, in whatever order SQLite scans
    // them.
    val _sql: String = "SELECT * FROM event_logs"
    // The query takes zero arguments, so nothing is bound before it runs.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<EventLogEntity>> {
      public override fun call(): List<EventLogEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfLogId: Int = getColumnIndexOrThrow(_cursor, "log_id")
          val _cursorIndexOfIssuanceId: Int = getColumnIndexOrThrow(_cursor, "issuance_id")
          val _cursorIndexOfSerialNumber: Int = getColumnIndexOrThrow(_cursor, "serial_number")
          val _cursorIndexOfEventType: Int = getColumnIndexOrThrow(_cursor, "event_type")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfProgressId: Int = getColumnIndexOrThrow(_cursor, "progress_id")
          val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _cursorIndexOfResultCode: Int = getColumnIndexOrThrow(_cursor, "result_code")
          val _cursorIndexOfEventAt: Int = getColumnIndexOrThrow(_cursor, "event_at")
          val _cursorIndexOfIsSynced: Int = getColumnIndexOrThrow(_cursor, "is_synced")
          val _cursorIndexOfControlUserId: Int = getColumnIndexOrThrow(_cursor, "control_user_id")
          val _result: MutableList<EventLogEntity> = ArrayList<EventLogEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: EventLogEntity
            val _tmpLogId: Int
            _tmpLogId = _cursor.getInt(_cursorIndexOfLogId)
            val _tmpIssuanceId: String
            _tmpIssuanceId = _cursor.getString(_cursorIndexOfIssuanceId)
            val _tmpSerialNumber: String
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
            val _tmpEventType: String
            _tmpEventType = _cursor.getString(_cursorIndexOfEventType)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpProgressId: Long
            _tmpProgressId = _cursor.getLong(_cursorIndexOfProgressId)
            val _tmpStatus: String
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
            val _tmpResultCode: String
            _tmpResultCode = _cursor.getString(_cursorIndexOfResultCode)
            val _tmpEventAt: String
            _tmpEventAt = _cursor.getString(_cursorIndexOfEventAt)
            val _tmpIsSynced: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced)
            _tmpIsSynced = _tmp != 0
            val _tmpControlUserId: Long
            _tmpControlUserId = _cursor.getLong(_cursorIndexOfControlUserId)
            _item = EventLogEntity(_tmpLogId, _tmpIssuanceId, _tmpSerialNumber, _tmpEventType,
                _tmpTaskId, _tmpLockPointId, _tmpProgressId, _tmpStatus, _tmpResultCode, _tmpEventAt,
                _tmpIsSynced, _tmpControlUserId)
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
   * The SQL is built on each call because its text depends on the size of the list.
   */
  public override suspend fun updateEventLogsToSyncedByIds(logIds: List<Int>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // One bound placeholder per id in the IN list
      val _stringBuilder: StringBuilder = newStringBuilder()
      _stringBuilder.append("UPDATE event_logs SET is_synced = 1 WHERE log_id IN (")
      val _inputSize: Int = logIds.size
      // For ids [4, 9, 12], the text becomes "... WHERE log_id IN (?,?,?)", and the loop below
      // binds 4, 9 and 12 at positions 1, 2 and 3. An empty list gives "IN ()", which SQLite
      // treats as matching no row.
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      // The statement is compiled here rather than taken from a shared statement, since its text
      // changes with the list size.
      val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
      var _argIndex: Int = 1
      // Binding starts at 1 and follows list order, so a duplicate id is bound twice but still
      // marks only its one row.
      for (_item: Int in logIds) {
        _stmt.bindLong(_argIndex, _item.toLong())
        _argIndex++
      }
      // Binding happens before the transaction opens, and only the update itself runs inside it,
      // so it is rolled back if executeUpdateDelete throws.
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public companion object {
    // Returns an empty list, so this DAO names no type converter classes: every column maps
    // directly to Int, Long, String or a 1/0 Boolean.
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
