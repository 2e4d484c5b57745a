/*
 * Stores and reads UniqueKeyEntity rows in the SQLite table unique_keys for the UniqueKeyDao
 * contract, and runs every operation through CoroutinesRoom.execute so that callers suspend while
 * the database work runs. Writes use three entity adapters (insert-or-replace, delete by key_id,
 * full-row update by key_id) and three fixed SQL statements, all built once in init and reused on
 * every call. Each read builds its own RoomSQLiteQuery, binds its arguments, passes a cancellation
 * signal and copies each cursor row column by column into a new entity. Every write runs inside an
 * explicit beginTransaction / setTransactionSuccessful / endTransaction block, so a thrown
 * exception rolls that write back. The RoomDatabase given to the constructor is the only state the
 * methods share.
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
import org.velritro.demo.domain.model.local.UniqueKeyEntity

/**
 * Keeps one RoomDatabase plus six write helpers bound to it; the helpers are fields so that their
 * SQL text and statement objects are reused across calls rather than rebuilt per call.
 */
@Suppress("DEPRECATION")
public class UniqueKeyDao_Impl(
  __db: RoomDatabase,
) : UniqueKeyDao {
  /**
   * Every query, statement and transaction in this class runs against this database, and the
   * adapters below are constructed with this same instance.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insertUniqueKey and insertAll. Because its SQL is INSERT OR REPLACE, inserting an
   * entity whose key clashes with an existing row replaces that row instead of throwing.
   */
  private val __insertionAdapterOfUniqueKeyEntity: EntityInsertionAdapter<UniqueKeyEntity>

  /**
   * Matches rows by key_id only, so every other field of the entity handed to deleteUniqueKey is
   * ignored.
   */
  private val __deletionAdapterOfUniqueKeyEntity: EntityDeletionOrUpdateAdapter<UniqueKeyEntity>

  /**
   * Rewrites all twelve columns of the row whose key_id equals the entity's keyId; used by
   * updateUniqueKey.
   */
  private val __updateAdapterOfUniqueKeyEntity: EntityDeletionOrUpdateAdapter<UniqueKeyEntity>

  /**
   * Fixed SQL that flips is_enabled for all rows sharing one lock_point_id; acquired and released
   * around each updateIsEnabled call.
   */
  private val __preparedStmtOfUpdateIsEnabled: SharedSQLiteStatement

  /**
   * Fixed SQL that blanks key_id for all rows of one task_id while leaving the rows in place.
   */
  private val __preparedStmtOfUpdateKeyIdToEmpty: SharedSQLiteStatement

  /**
   * Fixed SQL with no WHERE clause and no parameters; it empties the whole table.
   */
  private val __preparedStmtOfDeleteAllUniqueKeys: SharedSQLiteStatement
  /**
   * The database must be stored before the adapters are built, because each adapter is constructed
   * with it and uses it whenever it runs.
   */
  init {
    this.__db = __db
    // The column list in createQuery and the bind indices below must stay in step: placeholder n
    // receives the value bound at index n, so reordering one without the other silently stores
    // values in the wrong columns.
    this.__insertionAdapterOfUniqueKeyEntity = object : EntityInsertionAdapter<UniqueKeyEntity>(__db) {
      // Twelve columns and twelve placeholders; the order here fixes which value bind puts into
      // which column.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `unique_keys` (`key_id`,`task_id`,`key_type`,`path`,`lock_point_id`,`lock_serial_number`,`danger_level`,`is_enabled`,`is_vlock_key`,`expired_at`,`issued_user_id`,`created_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Called once per entity inserted; each call fills placeholders 1 to 12 in the column order
      // of createQuery.
      protected override fun bind(statement: SupportSQLiteStatement, entity: UniqueKeyEntity) {
        statement.bindString(1, entity.keyId)
        statement.bindLong(2, entity.taskId)
        statement.bindString(3, entity.keyType)
        statement.bindString(4, entity.path)
        statement.bindLong(5, entity.lockPointId)
        // lockSerialNumber is the only nullable field, so it is the only one checked: null is
        // bound as SQL NULL and any other value as text.
        val _tmpLockSerialNumber: String? = entity.lockSerialNumber
        if (_tmpLockSerialNumber == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpLockSerialNumber)
        }
        statement.bindString(7, entity.dangerLevel)
        // SQLite has no boolean type, so true is stored as 1 and false as 0; for example isEnabled
        // = true binds 1 at index 8, and the readers turn any non-zero value back into true.
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmp_1: Int = if (entity.isVlockKey) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        // expiredAt, issuedUserId and createdAt are bound as plain strings; no date parsing or
        // formatting happens here, so whatever text the entity holds is stored unchanged.
        statement.bindString(10, entity.expiredAt)
        statement.bindString(11, entity.issuedUserId)
        statement.bindString(12, entity.createdAt)
      }
    }
    // The delete adapter's SQL has one placeholder, so bind only needs keyId.
    this.__deletionAdapterOfUniqueKeyEntity = object : EntityDeletionOrUpdateAdapter<UniqueKeyEntity>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `unique_keys` WHERE `key_id` = ?"

      // Placeholder 1 is the WHERE key_id value; no other field of the entity is read.
      protected override fun bind(statement: SupportSQLiteStatement, entity: UniqueKeyEntity) {
        statement.bindString(1, entity.keyId)
      }
    }
    // UPDATE OR ABORT means a constraint violation stops this statement with an exception, which
    // then ends the surrounding transaction without marking it successful.
    this.__updateAdapterOfUniqueKeyEntity = object : EntityDeletionOrUpdateAdapter<UniqueKeyEntity>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `unique_keys` SET `key_id` = ?,`task_id` = ?,`key_type` = ?,`path` = ?,`lock_point_id` = ?,`lock_serial_number` = ?,`danger_level` = ?,`is_enabled` = ?,`is_vlock_key` = ?,`expired_at` = ?,`issued_user_id` = ?,`created_at` = ? WHERE `key_id` = ?"

      // Binds placeholders 1 to 12 exactly as the insertion adapter does, then binds the WHERE
      // value as placeholder 13.
      protected override fun bind(statement: SupportSQLiteStatement, entity: UniqueKeyEntity) {
        statement.bindString(1, entity.keyId)
        statement.bindLong(2, entity.taskId)
        statement.bindString(3, entity.keyType)
        statement.bindString(4, entity.path)
        statement.bindLong(5, entity.lockPointId)
        val _tmpLockSerialNumber: String? = entity.lockSerialNumber
        if (_tmpLockSerialNumber == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpLockSerialNumber)
        }
        statement.bindString(7, entity.dangerLevel)
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmp_1: Int = if (entity.isVlockKey) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        statement.bindString(10, entity.expiredAt)
        statement.bindString(11, entity.issuedUserId)
        statement.bindString(12, entity.createdAt)
        // Placeholder 13 is the WHERE key_id value. Because placeholder 1 (SET key_id) is also
        // bound to keyId, this path can never change a row's key: an entity with keyId "A" only
        // rewrites the other columns of row "A".
        statement.bindString(13, entity.keyId)
      }
    }
    // Placeholder 1 is the new is_enabled value (0 or 1) and placeholder 2 the lock_point_id;
    // every matching row changes, whichever task it belongs to.
    this.__preparedStmtOfUpdateIsEnabled = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "UPDATE unique_keys SET is_enabled = ? WHERE lock_point_id = ?"
    }
    // The new key_id value is a literal in the SQL, so the only parameter is task_id at
    // placeholder 1.
    this.__preparedStmtOfUpdateKeyIdToEmpty = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE unique_keys SET key_id = '' WHERE task_id = ?"
    }
    // No parameters are needed, and the statement is reused for each deleteAllUniqueKeys call.
    this.__preparedStmtOfDeleteAllUniqueKeys = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM unique_keys"
    }
  }

  /**
   * The true flag tells CoroutinesRoom that the work runs in a transaction. If insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the insert back, so nothing is
   * half written.
   */
  public override suspend fun insertUniqueKey(uniqueKey: UniqueKeyEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfUniqueKeyEntity.insert(uniqueKey)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The whole list goes in one transaction: if any entity fails, rows already inserted from the
   * same list are rolled back too. An empty list runs no insert and commits an empty transaction.
   */
  public override suspend fun insertAll(uniqueKeys: List<UniqueKeyEntity>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfUniqueKeyEntity.insert(uniqueKeys)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * handle returns the number of rows deleted, which is discarded here, so deleting an entity
   * whose key_id is not in the table finishes without error and changes nothing.
   */
  public override suspend fun deleteUniqueKey(uniqueKey: UniqueKeyEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfUniqueKeyEntity.handle(uniqueKey)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * As with delete, the affected-row count is dropped, so an entity whose key_id is not stored is
   * updated nowhere and no error is raised; this call never inserts a missing row.
   */
  public override suspend fun updateUniqueKey(uniqueKey: UniqueKeyEntity): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfUniqueKeyEntity.handle(uniqueKey)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Arguments are bound before the transaction starts, in the order of the SQL placeholders.
   * Example: lockPointId = 7 and isEnabled = false run UPDATE unique_keys SET is_enabled = 0 WHERE
   * lock_point_id = 7 and change every row with lock point 7.
   */
  public override suspend fun updateIsEnabled(lockPointId: Long, isEnabled: Boolean): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // Each acquire must be paired with the release in the outer finally below; skipping the
      // release would keep the shared statement out of use for later calls.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateIsEnabled.acquire()
      var _argIndex: Int = 1
      val _tmp: Int = if (isEnabled) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, lockPointId)
      // Two nested try blocks: the inner one ends the transaction (rolling back if
      // executeUpdateDelete threw), and the outer one returns the statement whether the update
      // succeeded or not.
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdateIsEnabled.release(_stmt)
      }
    }
  })

  /**
   * Only key_id is rewritten; task_id, lock point, flags and dates stay as they were, so the rows
   * still appear in the task-based reads below.
   */
  public override suspend fun updateKeyIdToEmpty(taskId: Long): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The statement is shared with later calls, so its argument is bound fresh on every call
      // rather than kept from the last one.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateKeyIdToEmpty.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, taskId)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdateKeyIdToEmpty.release(_stmt)
      }
    }
  })

  /**
   * There is nothing to bind, so the statement goes straight into the transaction; the release in
   * finally still runs if the delete throws.
   */
  public override suspend fun deleteAllUniqueKeys(): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllUniqueKeys.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllUniqueKeys.release(_stmt)
      }
    }
  })

  /**
   * The query is built and bound before CoroutinesRoom.execute, and is released only inside the
   * callable's finally, so it stays valid until the read completes. The false flag means the read
   * is not wrapped in a transaction.
   */
  public override suspend fun getUniqueKeyByKeyId(keyId: String): UniqueKeyEntity? {
    val _sql: String = "SELECT * FROM unique_keys WHERE key_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, keyId)
    // Passed to CoroutinesRoom.execute so that cancelling the calling coroutine can cancel the
    // running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<UniqueKeyEntity?> {
      public override fun call(): UniqueKeyEntity? {
        // The cursor is opened on the database's worker thread inside call(), not on the caller's
        // thread.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Indices are looked up by name once per query rather than per row; if a column is
          // missing from the result, getColumnIndexOrThrow throws instead of reading the wrong
          // column.
          val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "key_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfKeyType: Int = getColumnIndexOrThrow(_cursor, "key_type")
          val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfLockSerialNumber: Int = getColumnIndexOrThrow(_cursor, "lock_serial_number")
          val _cursorIndexOfDangerLevel: Int = getColumnIndexOrThrow(_cursor, "danger_level")
          val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
          val _cursorIndexOfIsVlockKey: Int = getColumnIndexOrThrow(_cursor, "is_vlock_key")
          val _cursorIndexOfExpiredAt: Int = getColumnIndexOrThrow(_cursor, "expired_at")
          val _cursorIndexOfIssuedUserId: Int = getColumnIndexOrThrow(_cursor, "issued_user_id")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: UniqueKeyEntity?
          if (_cursor.moveToFirst()) {
            val _tmpKeyId: String
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpKeyType: String
            _tmpKeyType = _cursor.getString(_cursorIndexOfKeyType)
            val _tmpPath: String
            _tmpPath = _cursor.getString(_cursorIndexOfPath)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpLockSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
              _tmpLockSerialNumber = null
            } else {
              _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber)
            }
            val _tmpDangerLevel: String
            _tmpDangerLevel = _cursor.getString(_cursorIndexOfDangerLevel)
            val _tmpIsEnabled: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled)
            // Any non-zero integer reads as true, so a stored 1 (or, say, 2) gives true and only 0
            // gives false.
            _tmpIsEnabled = _tmp != 0
            val _tmpIsVlockKey: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVlockKey)
            _tmpIsVlockKey = _tmp_1 != 0
            val _tmpExpiredAt: String
            _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt)
            val _tmpIssuedUserId: String
            _tmpIssuedUserId = _cursor.getString(_cursorIndexOfIssuedUserId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _result = UniqueKeyEntity(_tmpKeyId, _tmpTaskId, _tmpKeyType, _tmpPath, _tmpLockPointId,
                _tmpLockSerialNumber, _tmpDangerLevel, _tmpIsEnabled, _tmpIsVlockKey,
                _tmpExpiredAt, _tmpIssuedUserId, _tmpCreatedAt)
          } else {
            _result = null
          }
          return _result
        } finally {
          // Closing the cursor and releasing the query happen in finally, so both are freed even
          // when a column lookup or read throws.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Uses the same SQL as getUniqueKeysByTaskId but keeps only one row. The query has no ORDER BY,
   * so when a task has several keys, SQLite decides which one comes back.
   */
  public override suspend fun getUniqueKeyByTaskId(taskId: Long): UniqueKeyEntity? {
    val _sql: String = "SELECT * FROM unique_keys WHERE task_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, taskId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<UniqueKeyEntity?> {
      public override fun call(): UniqueKeyEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "key_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfKeyType: Int = getColumnIndexOrThrow(_cursor, "key_type")
          val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfLockSerialNumber: Int = getColumnIndexOrThrow(_cursor, "lock_serial_number")
          val _cursorIndexOfDangerLevel: Int = getColumnIndexOrThrow(_cursor, "danger_level")
          val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
          val _cursorIndexOfIsVlockKey: Int = getColumnIndexOrThrow(_cursor, "is_vlock_key")
          val _cursorIndexOfExpiredAt: Int = getColumnIndexOrThrow(_cursor, "expired_at")
          val _cursorIndexOfIssuedUserId: Int = getColumnIndexOrThrow(_cursor, "issued_user_id")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: UniqueKeyEntity?
          if (_cursor.moveToFirst()) {
            val _tmpKeyId: String
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpKeyType: String
            _tmpKeyType = _cursor.getString(_cursorIndexOfKeyType)
            val _tmpPath: String
            _tmpPath = _cursor.getString(_cursorIndexOfPath)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpLockSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
              _tmpLockSerialNumber = null
            } else {
              _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber)
            }
            val _tmpDangerLevel: String
            _tmpDangerLevel = _cursor.getString(_cursorIndexOfDangerLevel)
            val _tmpIsEnabled: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled)
            _tmpIsEnabled = _tmp != 0
            val _tmpIsVlockKey: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVlockKey)
            _tmpIsVlockKey = _tmp_1 != 0
            val _tmpExpiredAt: String
            _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt)
            val _tmpIssuedUserId: String
            _tmpIssuedUserId = _cursor.getString(_cursorIndexOfIssuedUserId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _result = UniqueKeyEntity(_tmpKeyId, _tmpTaskId, _tmpKeyType, _tmpPath, _tmpLockPointId,
                _tmpLockSerialNumber, _tmpDangerLevel, _tmpIsEnabled, _tmpIsVlockKey,
                _tmpExpiredAt, _tmpIssuedUserId, _tmpCreatedAt)
          } else {
            _result = null
          }
          // The entity is built from fresh values on each call, so changing the returned object
          // does not change the stored row.
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns every row for the task, and an empty list rather than null when the task has no keys.
   */
  public override suspend fun getUniqueKeysByTaskId(taskId: Long): List<UniqueKeyEntity> {
    val _sql: String = "SELECT * FROM unique_keys WHERE task_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, taskId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<UniqueKeyEntity>> {
      public override fun call(): List<UniqueKeyEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "key_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfKeyType: Int = getColumnIndexOrThrow(_cursor, "key_type")
          val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfLockSerialNumber: Int = getColumnIndexOrThrow(_cursor, "lock_serial_number")
          val _cursorIndexOfDangerLevel: Int = getColumnIndexOrThrow(_cursor, "danger_level")
          val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
          val _cursorIndexOfIsVlockKey: Int = getColumnIndexOrThrow(_cursor, "is_vlock_key")
          val _cursorIndexOfExpiredAt: Int = getColumnIndexOrThrow(_cursor, "expired_at")
          val _cursorIndexOfIssuedUserId: Int = getColumnIndexOrThrow(_cursor, "issued_user_id")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          // The list is presized to the cursor's row count, so adding rows in the loop never has
          // to grow it.
          val _result: MutableList<UniqueKeyEntity> = ArrayList<UniqueKeyEntity>(_cursor.getCount())
          // A new cursor sits before the first row, so moveToNext visits each row once and the
          // loop stops after the last.
          while (_cursor.moveToNext()) {
            val _item: UniqueKeyEntity
            val _tmpKeyId: String
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpKeyType: String
            _tmpKeyType = _cursor.getString(_cursorIndexOfKeyType)
            val _tmpPath: String
            _tmpPath = _cursor.getString(_cursorIndexOfPath)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpLockSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
              _tmpLockSerialNumber = null
            } else {
              _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber)
            }
            val _tmpDangerLevel: String
            _tmpDangerLevel = _cursor.getString(_cursorIndexOfDangerLevel)
            val _tmpIsEnabled: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled)
            _tmpIsEnabled = _tmp != 0
            val _tmpIsVlockKey: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVlockKey)
            _tmpIsVlockKey = _tmp_1 != 0
            val _tmpExpiredAt: String
            _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt)
            val _tmpIssuedUserId: String
            _tmpIssuedUserId = _cursor.getString(_cursorIndexOfIssuedUserId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item = UniqueKeyEntity(_tmpKeyId, _tmpTaskId, _tmpKeyType, _tmpPath, _tmpLockPointId,
                _tmpLockSerialNumber, _tmpDangerLevel, _tmpIsEnabled, _tmpIsVlockKey,
                _tmpExpiredAt, _tmpIssuedUserId, _tmpCreatedAt)
            // Rows are appended in cursor order; with no ORDER BY in the SQL, callers should not
            // depend on that order.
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
   * A row matches only if both conditions hold; userId is compared for exact equality with
   * issued_user_id, so a key of the same task issued to another user is left out.
   */
  public override suspend fun getUniqueKeysByTaskIdAndUserId(taskId: Long, userId: String):
      List<UniqueKeyEntity> {
    val _sql: String =
        "SELECT * FROM unique_keys WHERE task_id = ? AND issued_user_id = ?"
    // The 2 here is the number of placeholders; taskId is bound to index 1 and userId to index 2,
    // matching their order in the WHERE clause.
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, taskId)
    _argIndex = 2
    _statement.bindString(_argIndex, userId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<UniqueKeyEntity>> {
      public override fun call(): List<UniqueKeyEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "key_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfKeyType: Int = getColumnIndexOrThrow(_cursor, "key_type")
          val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfLockSerialNumber: Int = getColumnIndexOrThrow(_cursor, "lock_serial_number")
          val _cursorIndexOfDangerLevel: Int = getColumnIndexOrThrow(_cursor, "danger_level")
          val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
          val _cursorIndexOfIsVlockKey: Int = getColumnIndexOrThrow(_cursor, "is_vlock_key")
          val _cursorIndexOfExpiredAt: Int = getColumnIndexOrThrow(_cursor, "expired_at")
          val _cursorIndexOfIssuedUserId: Int = getColumnIndexOrThrow(_cursor, "issued_user_id")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: MutableList<UniqueKeyEntity> = ArrayList<UniqueKeyEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: UniqueKeyEntity
            val _tmpKeyId: String
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpKeyType: String
            _tmpKeyType = _cursor.getString(_cursorIndexOfKeyType)
            val _tmpPath: String
            _tmpPath = _cursor.getString(_cursorIndexOfPath)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpLockSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
              _tmpLockSerialNumber = null
            } else {
              _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber)
            }
            val _tmpDangerLevel: String
            _tmpDangerLevel = _cursor.getString(_cursorIndexOfDangerLevel)
            val _tmpIsEnabled: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled)
            _tmpIsEnabled = _tmp != 0
            val _tmpIsVlockKey: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVlockKey)
            _tmpIsVlockKey = _tmp_1 != 0
            val _tmpExpiredAt: String
            _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt)
            val _tmpIssuedUserId: String
            _tmpIssuedUserId = _cursor.getString(_cursorIndexOfIssuedUserId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item = UniqueKeyEntity(_tmpKeyId, _tmpTaskId, _tmpKeyType, _tmpPath, _tmpLockPointId,
                _tmpLockSerialNumber, _tmpDangerLevel, _tmpIsEnabled, _tmpIsVlockKey,
                _tmpExpiredAt, _tmpIssuedUserId, _tmpCreatedAt)
            _result.add(_item)
          }
          // An empty list is returned when no row satisfies both conditions.
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Both filters must match, so the result is limited to one lock point within one task. Example:
   * taskId = 3 and lockPointId = 9 return only rows that have task_id 3 and lock_point_id 9.
   */
  public override suspend fun getUniqueKeysByTaskIdAndLockPointId(taskId: Long, lockPointId: Long):
      List<UniqueKeyEntity> {
    val _sql: String =
        "SELECT * FROM unique_keys WHERE task_id = ? AND lock_point_id = ?"
    // Both arguments are longs, bound in placeholder order: taskId first, lockPointId second.
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, taskId)
    _argIndex = 2
    _statement.bindLong(_argIndex, lockPointId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<UniqueKeyEntity>> {
      public override fun call(): List<UniqueKeyEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "key_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfKeyType: Int = getColumnIndexOrThrow(_cursor, "key_type")
          val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfLockSerialNumber: Int = getColumnIndexOrThrow(_cursor, "lock_serial_number")
          val _cursorIndexOfDangerLevel: Int = getColumnIndexOrThrow(_cursor, "danger_level")
          val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
          val _cursorIndexOfIsVlockKey: Int = getColumnIndexOrThrow(_cursor, "is_vlock_key")
          val _cursorIndexOfExpiredAt: Int = getColumnIndexOrThrow(_cursor, "expired_at")
          val _cursorIndexOfIssuedUserId: Int = getColumnIndexOrThrow(_cursor, "issued_user_id")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: MutableList<UniqueKeyEntity> = ArrayList<UniqueKeyEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: UniqueKeyEntity
            val _tmpKeyId: String
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpKeyType: String
            _tmpKeyType = _cursor.getString(_cursorIndexOfKeyType)
            val _tmpPath: String
            _tmpPath = _cursor.getString(_cursorIndexOfPath)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpLockSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
              _tmpLockSerialNumber = null
            } else {
              _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber)
            }
            val _tmpDangerLevel: String
            _tmpDangerLevel = _cursor.getString(_cursorIndexOfDangerLevel)
            val _tmpIsEnabled: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled)
            _tmpIsEnabled = _tmp != 0
            val _tmpIsVlockKey: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVlockKey)
            _tmpIsVlockKey = _tmp_1 != 0
            val _tmpExpiredAt: String
            _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt)
            val _tmpIssuedUserId: String
            _tmpIssuedUserId = _cursor.getString(_cursorIndexOfIssuedUserId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item = UniqueKeyEntity(_tmpKeyId, _tmpTaskId, _tmpKeyType, _tmpPath, _tmpLockPointId,
                _tmpLockSerialNumber, _tmpDangerLevel, _tmpIsEnabled, _tmpIsVlockKey,
                _tmpExpiredAt, _tmpIssuedUserId, _tmpCreatedAt)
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
   * Filters on lock_point_id alone, so the result can mix keys from different tasks that share the
   * lock point.
   */
  public override suspend fun getUniqueKeysByLockPointId(lockPointId: Long): List<UniqueKeyEntity> {
    val _sql: String = "SELECT * FROM unique_keys WHERE lock_point_id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, lockPointId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<UniqueKeyEntity>> {
      public override fun call(): List<UniqueKeyEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "key_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfKeyType: Int = getColumnIndexOrThrow(_cursor, "key_type")
          val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfLockSerialNumber: Int = getColumnIndexOrThrow(_cursor, "lock_serial_number")
          val _cursorIndexOfDangerLevel: Int = getColumnIndexOrThrow(_cursor, "danger_level")
          val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
          val _cursorIndexOfIsVlockKey: Int = getColumnIndexOrThrow(_cursor, "is_vlock_key")
          val _cursorIndexOfExpiredAt: Int = getColumnIndexOrThrow(_cursor, "expired_at")
          val _cursorIndexOfIssuedUserId: Int = getColumnIndexOrThrow(_cursor, "issued_user_id")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: MutableList<UniqueKeyEntity> = ArrayList<UniqueKeyEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: UniqueKeyEntity
            val _tmpKeyId: String
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpKeyType: String
            _tmpKeyType = _cursor.getString(_cursorIndexOfKeyType)
            val _tmpPath: String
            _tmpPath = _cursor.getString(_cursorIndexOfPath)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpLockSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
              _tmpLockSerialNumber = null
            } else {
              _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber)
            }
            val _tmpDangerLevel: String
            _tmpDangerLevel = _cursor.getString(_cursorIndexOfDangerLevel)
            val _tmpIsEnabled: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled)
            _tmpIsEnabled = _tmp != 0
            val _tmpIsVlockKey: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVlockKey)
            _tmpIsVlockKey = _tmp_1 != 0
            val _tmpExpiredAt: String
            _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt)
            val _tmpIssuedUserId: String
            _tmpIssuedUserId = _cursor.getString(_cursorIndexOfIssuedUserId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item = UniqueKeyEntity(_tmpKeyId, _tmpTaskId, _tmpKeyType, _tmpPath, _tmpLockPointId,
                _tmpLockSerialNumber, _tmpDangerLevel, _tmpIsEnabled, _tmpIsVlockKey,
                _tmpExpiredAt, _tmpIssuedUserId, _tmpCreatedAt)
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
   * Reads the whole table with no filter and no order; the 0 passed to acquire is the placeholder
   * count, so nothing is bound.
   */
  public override suspend fun getAllUniqueKeys(): List<UniqueKeyEntity> {
    val _sql: String = "SELECT * FROM unique_keys"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<UniqueKeyEntity>> {
      public override fun call(): List<UniqueKeyEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "key_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfKeyType: Int = getColumnIndexOrThrow(_cursor, "key_type")
          val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
          val _cursorIndexOfLockPointId: Int = getColumnIndexOrThrow(_cursor, "lock_point_id")
          val _cursorIndexOfLockSerialNumber: Int = getColumnIndexOrThrow(_cursor, "lock_serial_number")
          val _cursorIndexOfDangerLevel: Int = getColumnIndexOrThrow(_cursor, "danger_level")
          val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
          val _cursorIndexOfIsVlockKey: Int = getColumnIndexOrThrow(_cursor, "is_vlock_key")
          val _cursorIndexOfExpiredAt: Int = getColumnIndexOrThrow(_cursor, "expired_at")
          val _cursorIndexOfIssuedUserId: Int = getColumnIndexOrThrow(_cursor, "issued_user_id")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: MutableList<UniqueKeyEntity> = ArrayList<UniqueKeyEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: UniqueKeyEntity
            val _tmpKeyId: String
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpKeyType: String
            _tmpKeyType = _cursor.getString(_cursorIndexOfKeyType)
            val _tmpPath: String
            _tmpPath = _cursor.getString(_cursorIndexOfPath)
            val _tmpLockPointId: Long
            _tmpLockPointId = _cursor.getLong(_cursorIndexOfLockPointId)
            val _tmpLockSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfLockSerialNumber)) {
              _tmpLockSerialNumber = null
            } else {
              _tmpLockSerialNumber = _cursor.getString(_cursorIndexOfLockSerialNumber)
            }
            val _tmpDangerLevel: String
            _tmpDangerLevel = _cursor.getString(_cursorIndexOfDangerLevel)
            val _tmpIsEnabled: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled)
            _tmpIsEnabled = _tmp != 0
            val _tmpIsVlockKey: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVlockKey)
            _tmpIsVlockKey = _tmp_1 != 0
            val _tmpExpiredAt: String
            _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt)
            val _tmpIssuedUserId: String
            _tmpIssuedUserId = _cursor.getString(_cursorIndexOfIssuedUserId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item = UniqueKeyEntity(_tmpKeyId, _tmpTaskId, _tmpKeyType, _tmpPath, _tmpLockPointId,
                _tmpLockSerialNumber, _tmpDangerLevel, _tmpIsEnabled, _tmpIsVlockKey,
                _tmpExpiredAt, _tmpIssuedUserId, _tmpCreatedAt)
            _result.add(_item)
          }
          // An empty table yields an empty list.
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * getRequiredConverters returns an empty list because every field mapped in this class is a
   * String, Long or Boolean that is bound and read directly, so no converter class is needed.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
