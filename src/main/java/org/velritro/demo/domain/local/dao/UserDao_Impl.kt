/*
 * Reads and writes UserEntity rows in Room. Writes use a fixed set of tools: two insert adapters
 * that differ only in their conflict verb, a delete adapter and an update adapter keyed by
 * login_id, and a shared DELETE statement. Every write passes through write, and every query
 * passes through read, which hands the cursor to queryUsers or queryCount. Each query first
 * acquires a pooled RoomSQLiteQuery sized to its argument count and binds its arguments by
 * position.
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
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import org.velritro.demo.domain.model.local.UserEntity

/**
 * Room-backed implementation of UserDao on the `users` table that AppDatabase_Impl creates; every
 * write runs in its own transaction and every read releases its cursor and pooled query.
 */
@Suppress("ktlint:standard:filename", "ktlint:standard:max-line-length")
public class UserDao_Impl(
  __db: RoomDatabase,
) : UserDao {
  private val __db: RoomDatabase = __db

  /**
   * Used by insertUser. A row that conflicts on a unique constraint is replaced by the new entity.
   */
  private val __insertAdapterOfUserEntity: EntityInsertionAdapter<UserEntity> =
      insertAdapter("INSERT OR REPLACE")

  /**
   * Used by insertAll. Conflicting rows are skipped and the stored ones kept, so a batch never
   * overwrites an existing user.
   */
  private val __insertAdapterOfUserEntity_1: EntityInsertionAdapter<UserEntity> =
      insertAdapter("INSERT OR IGNORE")

  private val __deleteAdapterOfUserEntity: EntityDeletionOrUpdateAdapter<UserEntity> =
      object : EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
    // The row is matched by login_id only. The entity's other fields are ignored.
    protected override fun createQuery(): String = "DELETE FROM `users` WHERE `login_id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: UserEntity) {
      statement.bindString(1, entity.loginId)
    }
  }

  private val __updateAdapterOfUserEntity: EntityDeletionOrUpdateAdapter<UserEntity> =
      object : EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `users` SET `login_id` = ?,`user_name` = ?,`user_id` = ?,`pin_code` = ?,`created_at` = ? WHERE `login_id` = ?"

    // Indexes 1 to 5 take the new values, and index 6 is the WHERE key. Both come from the same
    // entity, so the update rewrites the row whose login_id equals entity.loginId. ABORT undoes
    // the statement if it breaks a constraint.
    protected override fun bind(statement: SupportSQLiteStatement, entity: UserEntity) {
      bindUser(statement, entity)
      statement.bindString(6, entity.loginId)
    }
  }

  private val __preparedStmtOfDeleteAllUsers: SharedSQLiteStatement =
      object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM users"
  }

  /**
   * The column list here must stay in the order bindUser binds its indexes 1 to 5.
   */
  private fun insertAdapter(verb: String): EntityInsertionAdapter<UserEntity> =
      object : EntityInsertionAdapter<UserEntity>(__db) {
    protected override fun createQuery(): String =
        "$verb INTO `users` (`login_id`,`user_name`,`user_id`,`pin_code`,`created_at`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: UserEntity) {
      bindUser(statement, entity)
    }
  }

  /**
   * The update statement relies on the same indexes, so a change of order here must be made in
   * both SQL strings.
   */
  private fun bindUser(statement: SupportSQLiteStatement, entity: UserEntity) {
    statement.bindString(1, entity.loginId)
    statement.bindString(2, entity.userName)
    statement.bindLong(3, entity.userId)
    statement.bindString(4, entity.pinCode)
    statement.bindString(5, entity.createdAt)
  }

  /**
   * Runs one write in a transaction off the caller's thread.
   */
  private suspend fun write(block: () -> Unit): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        block()
        // This is reached only if the block returns normally. If the block throws, endTransaction
        // rolls the write back and the exception reaches the caller.
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertUser(userEntity: UserEntity): Unit =
      write { __insertAdapterOfUserEntity.insert(userEntity) }

  public override suspend fun insertAll(userEntities: List<UserEntity>): Unit =
      write { __insertAdapterOfUserEntity_1.insert(userEntities) }

  public override suspend fun deleteUser(userEntity: UserEntity): Unit =
      write { __deleteAdapterOfUserEntity.handle(userEntity) }

  public override suspend fun updateUser(userEntity: UserEntity): Unit =
      write { __updateAdapterOfUserEntity.handle(userEntity) }

  public override suspend fun deleteAllUsers() {
    // The statement comes from a shared pool. It is released in finally even when the write
    // throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllUsers.acquire()
    try {
      write { _stmt.executeUpdateDelete() }
    } finally {
      __preparedStmtOfDeleteAllUsers.release(_stmt)
    }
  }

  public override suspend fun getAllUsers(): List<UserEntity> =
      queryUsers(RoomSQLiteQuery.acquire("select * from users", 0))

  public override suspend fun getUserByLoginId(loginId: String): UserEntity? {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE login_id = ?", 1)
    _statement.bindString(1, loginId)
    // Returns null when no row matches.
    return queryUsers(_statement).firstOrNull()
  }

  public override suspend fun getUserByPinCode(pinCode: String): UserEntity? {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE pin_code =?", 1)
    _statement.bindString(1, pinCode)
    // If several users share a pin_code, only the first row the query returns is used.
    return queryUsers(_statement).firstOrNull()
  }

  /**
   * Rows whose pin_code is NULL are not counted.
   */
  public override suspend fun countUsersWithPinCode(): Int =
      queryCount(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM users WHERE pin_code IS NOT NULL", 0))

  /**
   * Example: the current user is "a", and the table holds a:1234 and b:1234. Checking 1234 returns
   * 1, because the current user's own row is excluded.
   */
  public override suspend fun countOtherUsersWithSpecificPinCode(currentLoginId: String, pinCode: String): Int {
    val _statement: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM users WHERE login_id <> ? AND pin_code = ?", 2)
    _statement.bindString(1, currentLoginId)
    _statement.bindString(2, pinCode)
    return queryCount(_statement)
  }

  private suspend fun queryUsers(_statement: RoomSQLiteQuery): List<UserEntity> = read(_statement) { _cursor ->
    val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "login_id")
    val _cursorIndexOfUserName: Int = getColumnIndexOrThrow(_cursor, "user_name")
    val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "user_id")
    val _cursorIndexOfPinCode: Int = getColumnIndexOrThrow(_cursor, "pin_code")
    val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "created_at")
    val _result = ArrayList<UserEntity>(_cursor.count)
    while (_cursor.moveToNext()) {
      _result.add(UserEntity(_cursor.getString(_cursorIndexOfLoginId), _cursor.getString(_cursorIndexOfUserName),
          _cursor.getLong(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfPinCode),
          _cursor.getString(_cursorIndexOfCreatedAt)))
    }
    _result
  }

  /**
   * COUNT(*) always gives one row. The 0 fallback only covers a cursor with no rows.
   */
  private suspend fun queryCount(_statement: RoomSQLiteQuery): Int = read(_statement) { _cursor ->
    if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
  }

  /**
   * Runs a read off the caller's thread; the cursor is closed and the pooled query released
   * before returning.
   */
  private suspend fun <T> read(_statement: RoomSQLiteQuery, map: (Cursor) -> T): T {
    // With this signal, Room can cancel the running query when the calling coroutine is cancelled.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // false means the read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<T> {
      public override fun call(): T {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          return map(_cursor)
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public companion object {
    /**
     * The list is empty because every column binds directly as a string or a long.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
