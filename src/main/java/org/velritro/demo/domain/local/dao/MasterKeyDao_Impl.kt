/*
 * Implements MasterKeyDao on a RoomDatabase. Each write runs inside its own transaction, and each
 * read binds a pooled query and maps cursor rows to MasterKeyEntity. The constructor builds
 * reusable statement helpers once: an insert-or-replace adapter, delete and update adapters that
 * match rows by task_id and issued_user_id, and shared statements for clearing the table and
 * changing a path. The suspend methods only bind values and execute these helpers. A write commits
 * only when setTransactionSuccessful is reached, so an exception anywhere in the block rolls back
 * the whole call.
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
import org.velritro.demo.domain.model.local.MasterKeyEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class MasterKeyDao_Impl(
  __db: RoomDatabase,
) : MasterKeyDao {
  /**
   * Database that every adapter and statement is bound to; it is also used to begin and end each
   * transaction.
   */
  private val __db: RoomDatabase

  private val __insertionAdapterOfMasterKeyEntity: EntityInsertionAdapter<MasterKeyEntity>

  private val __deletionAdapterOfMasterKeyEntity: EntityDeletionOrUpdateAdapter<MasterKeyEntity>

  private val __updateAdapterOfMasterKeyEntity: EntityDeletionOrUpdateAdapter<MasterKeyEntity>

  private val __preparedStmtOfDeleteAllMasterKeys: SharedSQLiteStatement

  private val __preparedStmtOfUpdatePath: SharedSQLiteStatement
  init {
    this.__db = __db
    // Binds the six entity fields at positions 1 to 6, in the column order of the INSERT. OR
    // REPLACE removes any row that clashes on a unique or primary key before inserting, so a
    // duplicate key overwrites the row instead of throwing.
    this.__insertionAdapterOfMasterKeyEntity = object : EntityInsertionAdapter<MasterKeyEntity>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `master_keys` (`key_id`,`task_id`,`path`,`expired_at`,`issued_user_id`,`created_at`) VALUES (?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: MasterKeyEntity) {
        statement.bindString(1, entity.keyId)
        statement.bindLong(2, entity.taskId)
        statement.bindString(3, entity.path)
        statement.bindString(4, entity.expiredAt)
        statement.bindString(5, entity.issuedUserId)
        statement.bindString(6, entity.createdAt)
      }
    }
    // Matches by task_id and issued_user_id, not key_id. Every row with the entity's task and user
    // pair is removed, whatever its key_id or other fields hold.
    this.__deletionAdapterOfMasterKeyEntity = object : EntityDeletionOrUpdateAdapter<MasterKeyEntity>(__db) {
      public override fun createQuery(): String =
          "DELETE FROM `master_keys` WHERE `task_id` = ? AND `issued_user_id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: MasterKeyEntity) {
        statement.bindLong(1, entity.taskId)
        statement.bindString(2, entity.issuedUserId)
      }
    }
    // Positions 1 to 6 set every column from the entity, and positions 7 and 8 pick the row by the
    // entity's own task_id and issued_user_id. For taskId 5 and user "u1", the row with task_id 5
    // and issued_user_id "u1" is rewritten. Setting taskId to 6 on the entity targets the row for
    // 6 instead of moving the old one. OR ABORT makes a constraint clash throw.
    this.__updateAdapterOfMasterKeyEntity = object : EntityDeletionOrUpdateAdapter<MasterKeyEntity>(__db) {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `master_keys` SET `key_id` = ?,`task_id` = ?,`path` = ?,`expired_at` = ?,`issued_user_id` = ?,`created_at` = ? WHERE `task_id` = ? AND `issued_user_id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: MasterKeyEntity) {
        statement.bindString(1, entity.keyId)
        statement.bindLong(2, entity.taskId)
        statement.bindString(3, entity.path)
        statement.bindString(4, entity.expiredAt)
        statement.bindString(5, entity.issuedUserId)
        statement.bindString(6, entity.createdAt)
        statement.bindLong(7, entity.taskId)
        statement.bindString(8, entity.issuedUserId)
      }
    }
    // A shared statement compiles its SQL once and hands it out through acquire. Release must
    // follow each use so the next call can reuse the cached statement.
    this.__preparedStmtOfDeleteAllMasterKeys = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM master_keys"
    }
    this.__preparedStmtOfUpdatePath = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE master_keys SET path = ? WHERE key_id = ?"
    }
  }

  /**
   * With inTransaction set to true, CoroutinesRoom runs the block on Room's transaction executor.
   * The begin/commit/end block means a failed insert leaves the table unchanged.
   */
  public override suspend fun insertMasterKey(masterKeyEntity: MasterKeyEntity): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfMasterKeyEntity.insert(masterKeyEntity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The whole list goes through one transaction, so if any insert throws, none of the rows are
   * kept. An empty list commits with no change. Under OR REPLACE, two entries that clash on a
   * unique key leave only the later one.
   */
  public override suspend fun insertAll(masterKeys: List<MasterKeyEntity>): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfMasterKeyEntity.insert(masterKeys)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Commits without error even when no row has the entity's task_id and issued_user_id pair;
   * nothing is removed then.
   */
  public override suspend fun deleteMasterKey(masterKeyEntity: MasterKeyEntity): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfMasterKeyEntity.handle(masterKeyEntity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun updateMasterKey(masterKeyEntity: MasterKeyEntity): Int = CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      __db.beginTransaction()
      try {
        // handle returns the number of rows changed: 0 when no row matches the entity's task and
        // user pair. The value is kept before commit and returned inside try, so the finally still
        // ends the transaction.
        val _result: Int = __updateAdapterOfMasterKeyEntity.handle(masterKeyEntity)
        __db.setTransactionSuccessful()
        return@call _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteAllMasterKeys(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // Acquired outside the transaction and released in the outer finally, so the shared
      // statement goes back to its slot even when the delete or commit throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllMasterKeys.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllMasterKeys.release(_stmt)
      }
    }
  })

  public override suspend fun updatePath(keyId: String, newPath: String): Int = CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      // newPath goes to placeholder 1 (SET) and keyId to placeholder 2 (WHERE), matching their
      // order in the SQL. Swapping them would write the key into path and match on the path.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdatePath.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, newPath)
      _argIndex = 2
      _stmt.bindString(_argIndex, keyId)
      try {
        __db.beginTransaction()
        try {
          // The number of rows whose key_id equals keyId; 0 means nothing changed.
          val _result: Int = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return@call _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdatePath.release(_stmt)
      }
    }
  })

  public override suspend fun getMasterKeyByKeyId(keyId: String): MasterKeyEntity?  {
    val _sql: String = "SELECT * FROM master_keys WHERE key_id = ? LIMIT 1"
    // Takes a pooled query object sized for one argument. It is released in the finally only after
    // the cursor is closed, so the bound keyId stays valid while the query runs.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, keyId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // With inTransaction set to false, the read runs on Room's query path rather than in a
    // transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<MasterKeyEntity?> {
      public override fun call(): MasterKeyEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column indices are resolved by name once before any row is read. getColumnIndexOrThrow
          // throws if one of the six columns is missing from the result.
          val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "key_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
          val _cursorIndexOfExpiredAt: Int = getColumnIndexOrThrow(_cursor, "expired_at")
          val _cursorIndexOfIssuedUserId: Int = getColumnIndexOrThrow(_cursor,
              "issued_user_id")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: MasterKeyEntity?
          if (_cursor.moveToFirst()) {
            val _tmpKeyId: String
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpPath: String
            _tmpPath = _cursor.getString(_cursorIndexOfPath)
            val _tmpExpiredAt: String
            _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt)
            val _tmpIssuedUserId: String
            _tmpIssuedUserId = _cursor.getString(_cursorIndexOfIssuedUserId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _result = MasterKeyEntity(_tmpKeyId,_tmpTaskId,_tmpPath,_tmpExpiredAt,_tmpIssuedUserId,_tmpCreatedAt)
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

  public override suspend fun getMasterKey(taskId: Long, loginId: String): MasterKeyEntity?  {
    val _sql: String =
        "SELECT * FROM master_keys WHERE task_id = ? AND issued_user_id = ? LIMIT 1"
    // Two arguments: taskId at position 1 and loginId at position 2. loginId is compared with
    // issued_user_id, the same pair that the delete and update adapters match on.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, taskId)
    _argIndex = 2
    _statement.bindString(_argIndex, loginId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<MasterKeyEntity?> {
      public override fun call(): MasterKeyEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "key_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
          val _cursorIndexOfExpiredAt: Int = getColumnIndexOrThrow(_cursor, "expired_at")
          val _cursorIndexOfIssuedUserId: Int = getColumnIndexOrThrow(_cursor,
              "issued_user_id")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          val _result: MasterKeyEntity?
          if (_cursor.moveToFirst()) {
            val _tmpKeyId: String
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpPath: String
            _tmpPath = _cursor.getString(_cursorIndexOfPath)
            val _tmpExpiredAt: String
            _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt)
            val _tmpIssuedUserId: String
            _tmpIssuedUserId = _cursor.getString(_cursorIndexOfIssuedUserId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _result = MasterKeyEntity(_tmpKeyId,_tmpTaskId,_tmpPath,_tmpExpiredAt,_tmpIssuedUserId,_tmpCreatedAt)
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

  public override suspend fun getAllMasterKeys(): List<MasterKeyEntity>  {
    val _sql: String = "SELECT * FROM master_keys"
    // Sized for zero arguments because the query has no placeholders.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<MasterKeyEntity>> {
      public override fun call(): List<MasterKeyEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "key_id")
          val _cursorIndexOfTaskId: Int = getColumnIndexOrThrow(_cursor, "task_id")
          val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
          val _cursorIndexOfExpiredAt: Int = getColumnIndexOrThrow(_cursor, "expired_at")
          val _cursorIndexOfIssuedUserId: Int = getColumnIndexOrThrow(_cursor,
              "issued_user_id")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
          // Capacity is set to the row count, so the list does not grow while filling. moveToNext
          // starts before the first row, so an empty table yields an empty list, and rows are
          // added in cursor order.
          val _result: MutableList<MasterKeyEntity> = ArrayList<MasterKeyEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: MasterKeyEntity
            val _tmpKeyId: String
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId)
            val _tmpTaskId: Long
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId)
            val _tmpPath: String
            _tmpPath = _cursor.getString(_cursorIndexOfPath)
            val _tmpExpiredAt: String
            _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt)
            val _tmpIssuedUserId: String
            _tmpIssuedUserId = _cursor.getString(_cursorIndexOfIssuedUserId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            _item = MasterKeyEntity(_tmpKeyId,_tmpTaskId,_tmpPath,_tmpExpiredAt,_tmpIssuedUserId,_tmpCreatedAt)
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
     * Returns an empty list because every column maps directly to String or Long, so no type
     * converters are needed.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
