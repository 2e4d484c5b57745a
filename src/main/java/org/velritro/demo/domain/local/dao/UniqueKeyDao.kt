/*
 * Declares the Room queries for the `unique_key` table. They insert, delete and update rows, look
 * them up by task, lock point, key or user, and blank the key fields of a task. Single inserts
 * replace clashing rows, while batch inserts skip them.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import org.velritro.demo.domain.model.local.UniqueKeyEntity

@Dao
interface UniqueKeyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUniqueKey(uniqueKey: UniqueKeyEntity)

    /**
     * A row that clashes on a unique key is skipped and the rest of the list is still inserted, so
     * existing rows are kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(uniqueKeys: List<UniqueKeyEntity>)

    @Delete
    suspend fun deleteUniqueKey(uniqueKey: UniqueKeyEntity)

    @Update
    suspend fun updateUniqueKey(uniqueKey: UniqueKeyEntity)

    @Query("DELETE FROM unique_key")
    suspend fun deleteAllUniqueKeys()

    @Query("SELECT * FROM unique_key")
    suspend fun getAllUniqueKeys(): List<UniqueKeyEntity>

    /**
     * Returns only the first row the cursor yields when several rows share the task_id.
     * getUniqueKeysByTaskId returns all of them.
     */
    @Query("SELECT * FROM unique_key WHERE task_id = :taskId")
    suspend fun getUniqueKeyByTaskId(taskId: Long): UniqueKeyEntity?

    @Query("SELECT * FROM unique_key WHERE lock_point_id = :lockPointId")
    suspend fun getUniqueKeysByLockPointId(lockPointId: Long): List<UniqueKeyEntity>

    /**
     * Yields null when no row has this key_id.
     */
    @Query("SELECT * FROM unique_key WHERE key_id = :keyId")
    suspend fun getUniqueKeyByKeyId(keyId: String): UniqueKeyEntity?

    @Query("SELECT * FROM unique_key WHERE task_id = :taskId")
    suspend fun getUniqueKeysByTaskId(taskId: Long): List<UniqueKeyEntity>

    /**
     * The match needs both values, so a row with the right task but a different user_id is left
     * out.
     */
    @Query("SELECT * FROM unique_key WHERE task_id = :taskId AND user_id = :userId")
    suspend fun getUniqueKeysByTaskIdAndUserId(taskId: Long, userId: String): List<UniqueKeyEntity>

    @Query("SELECT * FROM unique_key WHERE task_id = :taskId AND lock_point_id = :lockPointId")
    suspend fun getUniqueKeysByTaskIdAndLockPointId(taskId: Long, lockPointId: Long): List<UniqueKeyEntity>

    /**
     * Changes every row of the task at once: it writes empty strings to the key, user and time
     * columns and sets is_valid to 0. The rows are kept, not deleted.
     */
    @Query(
        "UPDATE unique_key SET key_id = '', user_id = '', start_time = '', end_time = '', is_valid = 0 " +
            "WHERE task_id = :taskId"
    )
    suspend fun updateKeyIdToEmpty(taskId: Long)

    /**
     * Updates all rows at the given lock point and has no effect when none match.
     */
    @Query("UPDATE unique_key SET is_enabled = :isEnabled WHERE lock_point_id = :lockPointId")
    suspend fun updateIsEnabled(lockPointId: Long, isEnabled: Boolean)
}
